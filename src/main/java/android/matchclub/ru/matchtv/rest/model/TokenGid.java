/*
 * Plain holder of OAuth token fields whose snake_case names match the JSON keys, so a mapper can
 * fill them by field name. Every value, expires_in included, is a String; the login screen
 * converts the SDK's numeric expiry with toString when it builds one. Each getter and setter only
 * reads or writes its field, with no checks, so any of them may be null.
 */
package android.matchclub.ru.matchtv.rest.model;

/**
 * A set of OAuth tokens: the app's own session (Info.token) and those of the sign-in service.
 */
public class TokenGid {
    private String access_token;
    private String refresh_token;
    private String expires_in;
    private String id_token;
    private String scope;
    private String token_type;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public String getId_token() {
        return id_token;
    }

    public void setId_token(String id_token) {
        this.id_token = id_token;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }
}
