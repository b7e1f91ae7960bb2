package android.matchclub.ru.matchtv.rest.model.yookassa;

import android.matchclub.ru.matchtv.rest.model.BaseResponse;

/**
 * Carries only the common response fields.
 */
public class YookassaCancelResponse extends BaseResponse {
}
