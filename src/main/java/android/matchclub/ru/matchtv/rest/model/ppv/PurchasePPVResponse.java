/*
 * Response listing PurchasePPV entries in result, with a getter and setter; result is null unless
 * assigned.
 */
package android.matchclub.ru.matchtv.rest.model.ppv;

import android.matchclub.ru.matchtv.rest.model.BaseResponse;

import java.util.ArrayList;

public class PurchasePPVResponse extends BaseResponse {

    ArrayList<PurchasePPV> result;

    public ArrayList<PurchasePPV> getResult() {
        return result;
    }

    public void setResult(ArrayList<PurchasePPV> result) {
        this.result = result;
    }

}
