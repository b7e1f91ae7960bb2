/*
 * Response to finishing a transaction, carrying the resulting Transaction beside the inherited
 * fields.
 */
package android.matchclub.ru.matchtv.rest.model.billing;

import android.matchclub.ru.matchtv.rest.model.BaseResponse;

/**
 * Ответ на завершение транзакции
 */
public class TransactionFinishResponse extends BaseResponse {

    /**
     * Package-private, so code in the same package can read it without the getter.
     */
    Transaction result;

    public TransactionFinishResponse() {
    }

    public Transaction getResult() {
        return result;
    }

    public void setResult(Transaction result) {
        this.result = result;
    }
}
