package android.matchclub.ru.matchtv.rest.model.ppv;

/**
 * When and for how much a pay-per-view event was bought.
 */
public class PurchaseInfo {
    public String purchase_date;
    public int amount;
}
