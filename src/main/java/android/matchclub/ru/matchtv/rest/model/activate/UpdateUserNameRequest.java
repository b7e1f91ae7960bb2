package android.matchclub.ru.matchtv.rest.model.activate;

/**
 * New display name of the user.
 */
public class UpdateUserNameRequest {
    private String username;

    public void setUsername(String username) {
        this.username = username;
    }
}
