/*
 * Response listing Result entries, each an id, a chat_enabled flag and a list of ScheduleWeek
 * events.
 */
package android.matchclub.ru.matchtv.rest.model.shcedule;

import android.matchclub.ru.matchtv.rest.model.BaseResponse;

import java.util.ArrayList;

public class ScheduleWeekResponse extends BaseResponse {

    public ArrayList<Result> result;

    public class Result {
        public int id;
        public boolean chat_enabled;
        public ArrayList<ScheduleWeek> events;

    }
}
