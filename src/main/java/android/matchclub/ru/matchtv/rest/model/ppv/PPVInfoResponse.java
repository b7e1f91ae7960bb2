/*
 * Response holding a single OnAirSchedule as its result, with a getter and setter;
 * TodayPPVResponse uses the same element type but holds a list.
 */
package android.matchclub.ru.matchtv.rest.model.ppv;

import android.matchclub.ru.matchtv.rest.model.BaseResponse;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;

public class PPVInfoResponse extends BaseResponse {
    OnAirSchedule result;

    public OnAirSchedule getResult() {
        return result;
    }

    public void setResult(OnAirSchedule result) {
        this.result = result;
    }
}
