package android.matchclub.ru.matchtv.rest.model.ppv;

/**
 * When and for how much a pay-per-view event was bought.
 */
public class PurchaseInfo {
    public String purchase_date;
    public int amount;
    /** The card the offer list shows for it: 0 the product variants, 1 the single event. */
    public int type;

    /** Whether the card of this item has the focus (set by the card presenters, never parsed). */
    private transient boolean checked;

    public int getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
