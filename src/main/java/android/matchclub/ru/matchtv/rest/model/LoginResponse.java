/*
 * Login response that adds one Info result to BaseResponse, the same shape as InfoResult.
 */
package android.matchclub.ru.matchtv.rest.model;

public class LoginResponse extends BaseResponse {

    Info result;

    public Info getResult() {
        return result;
    }

    public void setResult(Info result) {
        this.result = result;
    }
}
