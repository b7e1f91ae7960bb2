/*
 * Response body whose result field holds a single ProductOffer, next to BaseResponse's members.
 */
package android.matchclub.ru.matchtv.rest.model;

public class ProductOfferResult extends BaseResponse {

    private ProductOffer result;

    public ProductOffer getResult() {
        return result;
    }

    public void setResult(ProductOffer result) {
        this.result = result;
    }
}
