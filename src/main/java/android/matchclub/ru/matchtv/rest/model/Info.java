package android.matchclub.ru.matchtv.rest.model;

/**
 * The signed-in user's profile with the session tokens.
 */
public class Info {
    private int id;
    private String username;
    private String email;
    private String phone;
    private String pass_media_id;
    private Image image;
    private TokenGid token;
    /** Activation code of a device not yet logged in, shown to be entered on the site. */
    private String code;

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getPass_media_id() {
        return pass_media_id;
    }

    public Image getImage() {
        return image;
    }

    public TokenGid getToken() {
        return token;
    }

    public String getCode() {
        return code;
    }
}
