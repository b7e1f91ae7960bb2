/*
 * Response model for device activation: it keeps the common response fields it inherits and adds
 * one Info payload, read and written through its result accessors.
 */
package android.matchclub.ru.matchtv.rest.model.activate;

import android.matchclub.ru.matchtv.rest.model.BaseResponse;
import android.matchclub.ru.matchtv.rest.model.Info;

/**
 * Модель ответа регистрации устройства
 */
public class ActivateResult extends BaseResponse {

    private Info result;

    public ActivateResult() {
    }

    public Info getResult() {
        return result;
    }

    public void setResult(Info result) {
        this.result = result;
    }
}
