/*
 * Response whose result is a list of SubscribeProfile, held as a plain field with a getter and
 * setter and no other logic.
 */
package android.matchclub.ru.matchtv.rest.model;

import java.util.ArrayList;

public class SubscribeProfileResult extends BaseResponse{

    private ArrayList<SubscribeProfile> result;

    public ArrayList<SubscribeProfile> getResult() {
        return result;
    }

    public void setResult(ArrayList<SubscribeProfile> result) {
        this.result = result;
    }
}
