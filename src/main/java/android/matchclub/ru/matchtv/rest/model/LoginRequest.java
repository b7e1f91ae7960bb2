/*
 * Request body filled only through setters; no getter exposes its fields, and an unset string
 * stays null while app_id stays 0.
 */
package android.matchclub.ru.matchtv.rest.model;

/**
 * Sign-in with email and password (the password wrapped by Crypt).
 */
public class LoginRequest {
    private String id;
    private int app_id;
    private String email;
    private String password;

    public void setId(String id) {
        this.id = id;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
