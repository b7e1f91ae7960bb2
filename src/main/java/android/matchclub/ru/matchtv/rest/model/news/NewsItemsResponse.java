/*
 * Adds to the common response fields one list of News entries, read through getResult.
 */
package android.matchclub.ru.matchtv.rest.model.news;

import android.matchclub.ru.matchtv.rest.model.BaseResponse;

import java.util.ArrayList;

/**
 * A page of news and videos.
 */
public class NewsItemsResponse extends BaseResponse {
    private ArrayList<News> result;

    public ArrayList<News> getResult() {
        return result;
    }
}
