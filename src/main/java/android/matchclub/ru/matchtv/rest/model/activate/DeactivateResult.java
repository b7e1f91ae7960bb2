/*
 * Response to device deactivation that adds nothing to the inherited common response fields.
 */
package android.matchclub.ru.matchtv.rest.model.activate;

import android.matchclub.ru.matchtv.rest.model.BaseResponse;

/**
 * Модель ответа деактивации устройства
 */
public class DeactivateResult extends BaseResponse {

    public DeactivateResult() {
    }
}
