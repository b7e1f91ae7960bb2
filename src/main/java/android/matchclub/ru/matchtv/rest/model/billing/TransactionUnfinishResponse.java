package android.matchclub.ru.matchtv.rest.model.billing;

import android.matchclub.ru.matchtv.rest.model.BaseResponse;

/**
 * Carries only the common response fields.
 */
public class TransactionUnfinishResponse extends BaseResponse {
}
