package android.matchclub.ru.matchtv.rest.model.activate;

import android.matchclub.ru.matchtv.rest.model.BaseResponse;
import android.matchclub.ru.matchtv.rest.model.Info;

/**
 * Answer to an account registration: the new user's profile.
 */
public class RegisterResponse extends BaseResponse {
    private Info result;

    public Info getResult() {
        return result;
    }
}
