/*
 * Response whose result is a single Init, exposed read-only through getResult.
 */
package android.matchclub.ru.matchtv.rest.model.init;

import android.matchclub.ru.matchtv.rest.model.BaseResponse;

public class InitResponse extends BaseResponse {
    Init result;

    public Init getResult() {
        return result;
    }

}
