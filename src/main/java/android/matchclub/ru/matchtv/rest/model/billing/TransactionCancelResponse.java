/*
 * Response to a transaction cancel that adds no fields beyond the inherited common ones.
 */
package android.matchclub.ru.matchtv.rest.model.billing;

import android.matchclub.ru.matchtv.rest.model.BaseResponse;

public class TransactionCancelResponse extends BaseResponse {
    public TransactionCancelResponse() {
    }
}
