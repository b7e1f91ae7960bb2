package android.matchclub.ru.matchtv.rest.model;

import java.util.ArrayList;

/**
 * A product with its offers.
 */
public class ProductOffer {
    private ProductSubscribe product;
    private ArrayList<Offer> offers;

    public ProductSubscribe getProduct() {
        return product;
    }

    public ArrayList<Offer> getOffers() {
        return offers;
    }
}
