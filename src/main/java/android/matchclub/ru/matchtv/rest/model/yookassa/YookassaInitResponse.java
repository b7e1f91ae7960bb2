package android.matchclub.ru.matchtv.rest.model.yookassa;

import android.matchclub.ru.matchtv.rest.model.BaseResponse;

/**
 * Answer to a payment start: the transaction and where the user confirms the payment.
 */
public class YookassaInitResponse extends BaseResponse {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        public int transaction_id;
        public String confirmation_url;
        public String payment_status;
    }
}
