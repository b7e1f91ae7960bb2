package android.matchclub.ru.matchtv.rest.model.ppv;

/**
 * When and for how much a pay-per-view event was bought.
 */
public class PurchaseInfo {
    public String purchase_date;
    public int amount;
    /** Kind of the purchase card: 0 the product's offers, 1 the single event (set by the app). */
    public int type;

    /** Whether the card of this item has the focus (set by the card presenters, never parsed). */
    private transient boolean checked;

    public int getAmount() {
        return amount;
    }

    public int getType() {
        return type;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
