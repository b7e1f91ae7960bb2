/*
 * Response body whose result field holds the OnAirItem list, next to whatever BaseResponse
 * declares.
 */
package android.matchclub.ru.matchtv.rest.model;

import java.util.ArrayList;

public class OnAirResponse extends BaseResponse {

    private ArrayList<OnAirItem> result;

    public ArrayList<OnAirItem> getResult() {
        return result;
    }

    public void setResult(ArrayList<OnAirItem> result) {
        this.result = result;
    }
}
