/*
 * Extends BaseResponse with a result of type Info plus its own app id and refresh token, each
 * exposed by a plain getter and setter. The result field has package access, so same-package code
 * can also read it directly.
 */
package android.matchclub.ru.matchtv.rest.model;

public class RefreshTokenResponse extends BaseResponse {
    Info result;
    private int app_id;
    private String refresh_token;

    public int getApp_id() {
        return app_id;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public Info getResult() {
        return result;
    }

    public void setResult(Info result) {
        this.result = result;
    }
}
