package android.matchclub.ru.matchtv.rest.model.vitrina;

import android.matchclub.ru.matchtv.rest.model.BaseResponse;

/**
 * The programme of a showcase channel.
 */
public class VitrinaEventResponse extends BaseResponse {
}
