/*
 * Models a subscription product with its images, price, the user's current subscription and
 * display flags, and makes it Parcelable. Only id, name and image pass through a Parcel, written
 * and read in the same order. getObjectType derives a row type from whether a current subscription
 * exists and whether the item is expanded, so setCurrent_subscription and setExpanded change how
 * the item is classified.
 */
package android.matchclub.ru.matchtv.rest.model;

import android.matchclub.ru.matchtv.rest.model.profile.SubscriptionProfile;
import android.os.Parcel;
import android.os.Parcelable;

public class ProductSubscribe extends BaseObject implements Parcelable {

    private int id;
    private String name;
    private Image image;
    private Image background;
    private Image icon;
    private ProductPrice price;
    /**
     * Null means no current subscription; getObjectType tests this field first.
     */
    private SubscriptionProfile current_subscription;
    /**
     * Affects getObjectType only when current_subscription is non-null.
     */
    private boolean expanded;
    private boolean show_channels;
    private boolean show_ppv;
    private boolean show_sport_events;

    /**
     * Reads id, name and image in exactly the order writeToParcel writes them; a field added to
     * one side must go to the same position on the other, or every later read shifts. Fields not
     * read here keep their Java defaults (0, null, false).
     */
    protected ProductSubscribe(Parcel source) {
        id = source.readInt();
        name = source.readString();
        image = source.readParcelable(Image.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeParcelable(image, flags);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public ProductPrice getPrice() {
        return price;
    }

    public void setPrice(ProductPrice price) {
        this.price = price;
    }

    /**
     * Returns 400 when current_subscription is null, whatever expanded holds; otherwise 402 if
     * expanded is true, else 401. Example: a subscription set with expanded false gives 401.
     */
    @Override
    public int getObjectType() {
        if (current_subscription != null ) {
            return expanded ? 402 : 401;
        }
        return 400;
    }

    public Image getIcon() {
        return icon;
    }

    public void setIcon(Image icon) {
        this.icon = icon;
    }

    public SubscriptionProfile getCurrent_subscription() {
        return current_subscription;
    }

    public void setCurrent_subscription(SubscriptionProfile current_subscription) {
        this.current_subscription = current_subscription;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public Image getBackground() {
        return background;
    }

    public void setBackground(Image background) {
        this.background = background;
    }

    public boolean isShow_channels() {
        return show_channels;
    }

    public void setShow_channels(boolean show_channels) {
        this.show_channels = show_channels;
    }

    public boolean isShow_ppv() {
        return show_ppv;
    }

    public void setShow_ppv(boolean show_ppv) {
        this.show_ppv = show_ppv;
    }

    public boolean isShow_sport_events() {
        return show_sport_events;
    }

    public void setShow_sport_events(boolean show_sport_events) {
        this.show_sport_events = show_sport_events;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds instances through the Parcel constructor, as the Parcelable contract needs for
     * unparcelling.
     */
    public static final Creator<ProductSubscribe> CREATOR = new Creator<ProductSubscribe>() {
        @Override
        public ProductSubscribe createFromParcel(Parcel source) {
            return new ProductSubscribe(source);
        }

        @Override
        public ProductSubscribe[] newArray(int size) {
            return new ProductSubscribe[size];
        }
    };

    /** Whether the card of this item has the focus (set by the card presenters, never parsed). */
    private transient boolean checked;

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
