/*
 * Response whose result is the list of per-period Events groups, beside the inherited common
 * fields.
 */
package android.matchclub.ru.matchtv.rest.model.game_statistic;

import android.matchclub.ru.matchtv.rest.model.BaseResponse;

import java.util.ArrayList;

public class EventsResponse  extends BaseResponse {

    public ArrayList<Events> result;

    public EventsResponse() {}
}
