/*
 * Holds a type, a product id, a ppv id and a subscription flag as public fields.
 */
package android.matchclub.ru.matchtv.rest.model.purchase;

public class PurchaseInfoUI {

    public int type;
    public int product_id;
    public int ppv_id;
    public boolean subscription;
}
