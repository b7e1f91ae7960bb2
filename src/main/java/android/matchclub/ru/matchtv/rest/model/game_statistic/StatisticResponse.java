/*
 * Response whose result is a list of Statistic rows, beside the inherited common fields.
 */
package android.matchclub.ru.matchtv.rest.model.game_statistic;

import android.matchclub.ru.matchtv.rest.model.BaseResponse;

import java.util.ArrayList;

public class StatisticResponse extends BaseResponse {

    public ArrayList<Statistic> result;

    public StatisticResponse() {}
}
