/*
 * Response to a user name update, adding a single UserName result to the inherited common response
 * fields.
 */
package android.matchclub.ru.matchtv.rest.model.activate;

import android.matchclub.ru.matchtv.rest.model.BaseResponse;
import android.matchclub.ru.matchtv.rest.model.UserName;

public class UpdateUserNameResponse  extends BaseResponse {
    private UserName result;
    public UpdateUserNameResponse() {
    }

    public UserName getResult() {
        return result;
    }

    public void setResult(UserName result) {
        this.result = result;
    }
}
