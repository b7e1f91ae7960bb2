/*
 * Response wrapping a list of ProductOffer entries; result is private, so outside code reaches it
 * only through getResult and setResult.
 */
package android.matchclub.ru.matchtv.rest.model.offers;

import android.matchclub.ru.matchtv.rest.model.BaseResponse;
import android.matchclub.ru.matchtv.rest.model.ProductOffer;

import java.util.ArrayList;

public class ProductsOfferResponse extends BaseResponse {

    private ArrayList<ProductOffer> result;

    public ArrayList<ProductOffer> getResult() {
        return result;
    }

    public void setResult(ArrayList<ProductOffer> result) {
        this.result = result;
    }

}
