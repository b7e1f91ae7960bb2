/*
 * Parcelable model for one schedule entry: its times, channel, pg text, subscription, products and
 * ppv offer data. Unlike OnAirItem, its row code is not fixed; getObjectType returns the type
 * field, set through setType or filled in when parsed. Time parsing and getProgramTime work the
 * same way as in OnAirItem, reading dt_start and dt_finish as UTC. Only the first twelve fields
 * survive a Parcel round trip: the ppv fields, flags, state, offers and extra titles are lost.
 */
package android.matchclub.ru.matchtv.rest.model;

import android.matchclub.ru.matchtv.rest.model.ppv.PurchaseInfo;
import android.matchclub.ru.matchtv.rest.model.profile.SubscriptionProfile;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

public class OnAirSchedule extends BaseObject implements Parcelable {


    private int id;
    private String title;
    private String subtitle;
    private String dt_start;
    private String dt_finish;
    private String pg;
    private Channel channel;
    private String img;
    private Subscription subscription;
    /**
     * Also serves as the code that getObjectType returns, so changing it changes which row kind
     * this entry counts as.
     */
    private int type;
    private boolean notify;
    private ArrayList<ProductSubscribe> products;
    /**
     * Apart from its own getter, free also makes isPpv_purchased return true.
     */
    private boolean free;
    private String server_time;
    private String state;
    /**
     * These are boxed, so they default to null rather than false. isLock and getIs_required_auth
     * pass that null on, and unboxing it in a caller throws NullPointerException.
     */
    private Boolean is_required_auth;
    private Boolean lock;
    /**
     * These public fields, like every field declared after image, are never parcelled and come
     * back at their defaults after a round trip.
     */
    public boolean hidden;
    public PurchaseInfo purchase_info;
    public SubscriptionProfile subscriptionProfile;
    public Match match;
    public boolean hasMultiCam;
    public boolean is4k;

    public static final Creator<OnAirSchedule> CREATOR = new Creator<OnAirSchedule>() {
        @Override
        public OnAirSchedule createFromParcel(Parcel in) {
            return new OnAirSchedule(in);
        }

        @Override
        public OnAirSchedule[] newArray(int size) {
            return new OnAirSchedule[size];
        }
    };

    private Image image;

    // ================================================================= PPV
    private long ppv_id;
    private long ppv_media_id;
    private boolean ppv_on_sale;
    private Offer ppv_offer;
    private Offer ppv_record_offer;
    /**
     * Read this through isPpv_purchased, which also counts free.
     */
    private boolean ppv_purchased = false;

    /**
     * Mirrors the write order in writeToParcel exactly; a non-zero notify byte reads as true.
     */
    protected OnAirSchedule(Parcel in) {
        id = in.readInt();
        title = in.readString();
        subtitle = in.readString();
        dt_start = in.readString();
        dt_finish = in.readString();
        pg = in.readString();
        channel = in.readParcelable(Channel.class.getClassLoader());
        img = in.readString();
        subscription = in.readParcelable(Subscription.class.getClassLoader());
        type = in.readInt();
        notify = in.readByte() != 0;
        image = in.readParcelable(Image.class.getClassLoader());
    }

    @Override
    public int getObjectType() {
        // A type that was never set reports 0, which matches no ObjectTypes constant.
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(dt_start);
        dest.writeString(dt_finish);
        dest.writeString(pg);
        dest.writeParcelable(channel, flags);
        dest.writeString(img);
        dest.writeParcelable(subscription, flags);
        dest.writeInt(type);
        dest.writeByte((byte) (notify ? 1 : 0));
        dest.writeParcelable(image, flags);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDt_start() {
        return dt_start;
    }

    public void setDt_start(String dt_start) {
        this.dt_start = dt_start;
    }

    public String getDt_finish() {
        return dt_finish;
    }

    public void setDt_finish(String dt_finish) {
        this.dt_finish = dt_finish;
    }

    public String getPg() {
        return pg;
    }

    public String getPgText() {
        // Same bracket rule as in OnAirItem: "16" becomes "[16]", and null, empty or
        // "null"-containing text becomes "".
        return (pg != null && !TextUtils.isEmpty(pg) && !pg.contains("null")) ? ("[" + pg + "]") : "";
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public Subscription getSubscription() {
        return subscription;
    }

    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    /**
     * Parses dt_start as UTC. A ParseException is printed and gives 0, while a null dt_start makes
     * parse throw an uncaught NullPointerException.
     */
    public long getStartTimeMills() {

        long millisStart = 0;
        SimpleDateFormat pgDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        pgDate.setTimeZone(TimeZone.getTimeZone("GMT-0000"));

        try {
            millisStart = pgDate.parse(dt_start).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return millisStart;

    }

    /**
     * Returns the start in epoch milliseconds, or 0 when dt_start does not parse; it supplies the
     * left half of getProgramTime.
     */
    public long getStartMillis() {

        long startTimeMills = getStartTimeMills();

        if (startTimeMills <= 0){

            SimpleDateFormat pgDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            pgDate.setTimeZone(TimeZone.getTimeZone("GMT-0000"));

            try {
                startTimeMills = pgDate.parse(dt_start).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        return startTimeMills;

    }

    /**
     * Parses dt_finish the same way; it returns 0 on a ParseException.
     */
    public long getEndMillis() {

        long millisStart = 0;
        SimpleDateFormat pgDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        pgDate.setTimeZone(TimeZone.getTimeZone("GMT-0000"));

        try {
            millisStart = pgDate.parse(dt_finish).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return millisStart;

    }

    public String getTimeStart() {
        return DateUtilsEx.getCorrectedDate("HH:mm", DateUtilsEx.getCorrectDateInMillis(dt_start));
    }

    public String getTimeEnd() {
        return DateUtilsEx.getCorrectedDate("HH:mm", DateUtilsEx.getCorrectDateInMillis(dt_finish));
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isNotify() {
        return notify;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public long getPpv_id() {
        return ppv_id;
    }

    public void setPpv_id(long ppv_id) {
        this.ppv_id = ppv_id;
    }

    public long getPpv_media_id() {
        return ppv_media_id;
    }

    public void setPpv_media_id(long ppv_media_id) {
        this.ppv_media_id = ppv_media_id;
    }

    public boolean isPpv_on_sale() {
        return ppv_on_sale;
    }

    public void setPpv_on_sale(boolean ppv_on_sale) {
        this.ppv_on_sale = ppv_on_sale;
    }

    public Offer getPpv_offer() {
        return ppv_offer;
    }

    public void setPpv_offer(Offer ppv_offer) {
        this.ppv_offer = ppv_offer;
    }

    public Offer getPpv_record_offer() {
        return ppv_record_offer;
    }

    public void setPpv_record_offer(Offer ppv_record_offer) {
        this.ppv_record_offer = ppv_record_offer;
    }

    public boolean isPpv_purchased() {
        // Returns true when either flag is set. With ppv_purchased false and free true it returns
        // true, so setPpv_purchased(false) alone cannot make a free entry read as unpurchased.
        return ppv_purchased || free;
    }

    public void setPpv_purchased(boolean ppv_purchased) {
        this.ppv_purchased = ppv_purchased;
    }

    public ArrayList<ProductSubscribe> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<ProductSubscribe> products) {
        this.products = products;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public String getServer_time() {
        return server_time;
    }

    public void setServer_time(String server_time) {
        this.server_time = server_time;
    }

    public Boolean isLock() {
        return lock;
    }

    public void setLock(Boolean lock) {
        this.lock = lock;
    }

    public Boolean getIs_required_auth() {
        return is_required_auth;
    }

    public void setIs_required_auth(Boolean is_required_auth) {
        this.is_required_auth = is_required_auth;
    }

    public String getProgramTime() {
        // An end that fails to parse reaches DateUtilsEx.getDate as 0 millis.
        return DateUtilsEx.getDate("HH:mm", getStartMillis()) + " - " + DateUtilsEx.getDate("HH:mm", getEndMillis());
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * These are separate from id, title and subtitle and are never parcelled.
     */
    private int _id;
    private String basic_title;
    private String second_title;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getBasic_title() {
        return basic_title;
    }

    public void setBasic_title(String basic_title) {
        this.basic_title = basic_title;
    }

    public String getSecond_title() {
        return second_title;
    }

    public void setSecond_title(String second_title) {
        this.second_title = second_title;
    }

    /**
     * Held apart from ppv_offer and ppv_record_offer; no method here falls back from one to
     * another.
     */
    private Offer offer;

    public Offer getOffer() {
        return offer;
    }

    public void setOffer(Offer offer) {
        this.offer = offer;
    }

    /** Whether the card of this item has the focus (set by the card presenters, never parsed). */
    private transient boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
