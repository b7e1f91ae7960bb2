package android.matchclub.ru.matchtv.dao;

/**
 * Record of a purchase in progress: its transaction, sku, offer or event and the step it reached.
 */
public class PurchaseStates {
    public long transactionID;
    public String sku;
    public int offerId;
    public int eventId;
    public int purchaseInnerState;
    public long op_time;
}
