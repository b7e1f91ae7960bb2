/*
 * Response listing OnAirSchedule events in result, the list form of what PPVInfoResponse holds
 * singly; it offers only a getter and setter.
 */
package android.matchclub.ru.matchtv.rest.model.ppv;

import android.matchclub.ru.matchtv.rest.model.BaseResponse;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;

import java.util.ArrayList;

public class TodayPPVResponse extends BaseResponse {
    ArrayList<OnAirSchedule> result;

    public ArrayList<OnAirSchedule> getResult() {
        return result;
    }

    public void setResult(ArrayList<OnAirSchedule> result) {
        this.result = result;
    }

}
