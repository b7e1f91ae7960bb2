package android.matchclub.ru.matchtv.rest.model;

/**
 * A subscription of the user's profile and when it expires.
 */
public class SubscribeProfile {
    private String expiredAt;

    public String getExpiredAt() {
        return expiredAt;
    }
}
