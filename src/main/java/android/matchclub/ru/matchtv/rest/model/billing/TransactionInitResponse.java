package android.matchclub.ru.matchtv.rest.model.billing;

import android.matchclub.ru.matchtv.rest.model.BaseResponse;

/**
 * Answer to a transaction start: the new transaction.
 */
public class TransactionInitResponse extends BaseResponse {
    private Transaction result;

    public Transaction getResult() {
        return result;
    }
}
