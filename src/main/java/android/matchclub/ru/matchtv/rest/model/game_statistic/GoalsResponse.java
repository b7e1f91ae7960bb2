/*
 * Response wrapping one Goals pair as its result, over the common response fields.
 */
package android.matchclub.ru.matchtv.rest.model.game_statistic;

import android.matchclub.ru.matchtv.rest.model.BaseResponse;

public class GoalsResponse extends BaseResponse {

    public Goals result;

    public GoalsResponse() {}
}
