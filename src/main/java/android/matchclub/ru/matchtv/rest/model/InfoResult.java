/*
 * Response wrapper that adds one Info result to BaseResponse.
 */
package android.matchclub.ru.matchtv.rest.model;

public class InfoResult extends BaseResponse {

    Info result;

    public Info getResult() {
        return result;
    }

    public void setResult(Info result) {
        this.result = result;
    }
}
