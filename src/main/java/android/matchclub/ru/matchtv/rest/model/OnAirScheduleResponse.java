/*
 * Response body whose result field holds the list of OnAirSchedule entries, next to whatever
 * BaseResponse declares.
 */
package android.matchclub.ru.matchtv.rest.model;

import java.util.ArrayList;

public class OnAirScheduleResponse extends BaseResponse {

    private ArrayList<OnAirSchedule> result;

    public ArrayList<OnAirSchedule> getResult() {
        return result;
    }

    public void setResult(ArrayList<OnAirSchedule> result) {
        this.result = result;
    }
}
