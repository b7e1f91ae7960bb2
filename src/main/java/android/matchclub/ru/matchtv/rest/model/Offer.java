package android.matchclub.ru.matchtv.rest.model;

/**
 * An offer to buy a product: a subscription period or a single event, with its price and store.
 */
public class Offer {
    private int id;
    private String name;
    private String short_name;
    private String kind_name;
    /** What is bought, e.g. "subscription". */
    private String resource;
    private String store;
    private int amount;
    /** ISO 8601 period of a subscription, e.g. "P1Y". */
    private String period;
    private transient boolean checked;
    /** The product this offer buys, set by the app from the list it came in. */
    private ProductSubscribe product;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShort_name() {
        return short_name;
    }

    public String getKind_name() {
        return kind_name;
    }

    public String getResource() {
        return resource;
    }

    public String getStore() {
        return store;
    }

    public int getAmount() {
        return amount;
    }

    public String getPeriod() {
        return period;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public ProductSubscribe getProduct() {
        return product;
    }

    public void setProduct(ProductSubscribe product) {
        this.product = product;
    }
}
