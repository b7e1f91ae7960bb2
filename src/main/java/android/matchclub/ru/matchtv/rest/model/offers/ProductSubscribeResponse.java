/*
 * Response wrapping a list of ProductSubscribe entries in result, with a getter and setter; result
 * is null unless assigned.
 */
package android.matchclub.ru.matchtv.rest.model.offers;

import android.matchclub.ru.matchtv.rest.model.BaseResponse;
import android.matchclub.ru.matchtv.rest.model.ProductSubscribe;

import java.util.ArrayList;

public class ProductSubscribeResponse extends BaseResponse {

    ArrayList<ProductSubscribe> result;

    public ArrayList<ProductSubscribe> getResult() {
        return result;
    }

    public void setResult(ArrayList<ProductSubscribe> result) {
        this.result = result;
    }

}
