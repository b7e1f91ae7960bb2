package android.matchclub.ru.matchtv.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An offer to buy a product: a subscription period or a single event, with its price and store.
 */
public class Offer implements Parcelable {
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

    public Offer() {
    }

    /** An offer known only by its id, as the purchase screens pay for it. */
    public Offer(int id) {
        this.id = id;
    }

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

    /** Offers travel to the guided-step screens in their arguments ("offers"). */
    public static final Creator<Offer> CREATOR = new Creator<Offer>() {
        @Override
        public Offer createFromParcel(Parcel in) {
            Offer o = new Offer();
            o.id = in.readInt();
            o.name = in.readString();
            o.short_name = in.readString();
            o.kind_name = in.readString();
            o.resource = in.readString();
            o.store = in.readString();
            o.amount = in.readInt();
            o.period = in.readString();
            return o;
        }

        @Override
        public Offer[] newArray(int size) {
            return new Offer[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(short_name);
        dest.writeString(kind_name);
        dest.writeString(resource);
        dest.writeString(store);
        dest.writeInt(amount);
        dest.writeString(period);
    }
}
