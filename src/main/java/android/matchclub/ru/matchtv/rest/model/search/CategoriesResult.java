/*
 * Adds to the common response fields the list of Category entries, returned as is by getResult.
 */
package android.matchclub.ru.matchtv.rest.model.search;

import android.matchclub.ru.matchtv.rest.model.BaseResponse;

import java.util.ArrayList;

/**
 * The video categories.
 */
public class CategoriesResult extends BaseResponse {
    private ArrayList<Category> result;

    public ArrayList<Category> getResult() {
        return result;
    }
}
