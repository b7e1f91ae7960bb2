/*
 * Response listing Info entries, each an id with a Purchase_info that holds an int amount and a
 * purchase_date string.
 */
package android.matchclub.ru.matchtv.rest.model.ppv;

import android.matchclub.ru.matchtv.rest.model.BaseResponse;

import java.util.ArrayList;

public class PurchasePPVInfoResponse extends BaseResponse {

    ArrayList<Info> result;

    public ArrayList<Info> getResult() {
        return result;
    }

    public void setResult(ArrayList<Info> result) {
        this.result = result;
    }

    /**
     * Info and Purchase_info are non-static inner classes, so each instance keeps a reference to
     * an enclosing response.
     */
    public class Info {
        public int id;
        public Purchase_info purchase_info;
    }

    public class Purchase_info {
        public int amount;
        public String purchase_date;
    }
}
