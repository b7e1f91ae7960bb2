package android.matchclub.ru.matchtv.rest.model.ppv;

/**
 * When and for how much a pay-per-view event was bought.
 */
public class PurchaseInfo {
    public String purchase_date;
    public int amount;

    /** Whether the card of this item has the focus (set by the card presenters, never parsed). */
    private transient boolean checked;

    public int getAmount() {
        return amount;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
