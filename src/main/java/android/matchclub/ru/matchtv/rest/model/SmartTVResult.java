/*
 * Response whose result is a list of SmartTVItem behind a plain getter and setter; the list stays
 * null until set.
 */
package android.matchclub.ru.matchtv.rest.model;

import java.util.ArrayList;

public class SmartTVResult extends BaseResponse{

    private ArrayList<SmartTVItem> result;

    public ArrayList<SmartTVItem> getResult() {
        return result;
    }

    public void setResult(ArrayList<SmartTVItem> result) {
        this.result = result;
    }
}
