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

    /** Whether the card of this item has the focus (set by the card presenters, never parsed). */
    private transient boolean checked;

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
