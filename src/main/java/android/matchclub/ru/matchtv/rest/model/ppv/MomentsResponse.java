/*
 * Adds to the common response fields a nested Result whose public moments list is read directly;
 * MomentsMessage wraps the same Result.
 */
package android.matchclub.ru.matchtv.rest.model.ppv;

import android.matchclub.ru.matchtv.rest.model.BaseResponse;

import java.util.ArrayList;

/**
 * Best moments of a pay-per-view event.
 */
public class MomentsResponse extends BaseResponse {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        public ArrayList<Moments> moments;
    }
}
