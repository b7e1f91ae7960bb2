/*
 * Parcelable model for one on-air entry, holding its title, channel, pg text and start and finish
 * times as UTC timestamp strings. The time getters parse those strings into epoch milliseconds,
 * and getProgramTime turns them into an "HH:mm - HH:mm" range. Only the fields that writeToParcel
 * writes survive a Parcel round trip; free, innerType, purchased and checked come back at their
 * defaults. update copies those same parcelled fields from another item and keeps this item's
 * local state.
 */
package android.matchclub.ru.matchtv.rest.model;

import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class OnAirItem extends BaseObject implements Parcelable {

    private int id;
    private String title;
    private String subtitle;
    private String dt_start;
    private String dt_finish;
    private String pg;
    private Channel channel;
    private String img;
    private Subscription subscription;
    protected boolean free;
    /**
     * Android's Parcelable factory. createFromParcel delegates to the Parcel constructor, so both
     * paths read the same layout.
     */
    public static final Creator<OnAirItem> CREATOR = new Creator<OnAirItem>() {
        @Override
        public OnAirItem createFromParcel(Parcel in) {
            return new OnAirItem(in);
        }

        @Override
        public OnAirItem[] newArray(int size) {
            return new OnAirItem[size];
        }
    };
    /**
     * Neither innerType nor purchased is written to the parcel, so after a round trip they read 0
     * and false.
     */
    private int innerType = 0;
    public boolean purchased = false;

    private Image image;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or reordering a
     * field means changing both methods; otherwise every later value is read from the wrong
     * position.
     */
    protected OnAirItem(Parcel in) {
        id = in.readInt();
        title = in.readString();
        subtitle = in.readString();
        dt_start = in.readString();
        dt_finish = in.readString();
        pg = in.readString();
        channel = in.readParcelable(Channel.class.getClassLoader());
        img = in.readString();
        subscription = in.readParcelable(Subscription.class.getClassLoader());
        image = in.readParcelable(Image.class.getClassLoader());
    }

    @Override
    public int getObjectType() {
        // Always ON_AIR_ITEM, regardless of innerType.
        return ObjectTypes.ON_AIR_ITEM;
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
        // Wraps a non-empty pg in brackets, so "16" gives "[16]". Null, "" and any value
        // containing "null" give "", so the result is never null.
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
     * Parses dt_start as UTC and expects the literal Z at the end. Text with an offset such as
     * +03:00 in place of Z throws ParseException, which is printed, and the method returns 0. A
     * null dt_start is not caught: parse throws NullPointerException. Because a new formatter is
     * built on each call, no SimpleDateFormat instance is shared between threads.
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
     * Returns the start in epoch milliseconds, or 0 when dt_start does not parse. getProgramTime
     * uses it for the left side of its range.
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
     * Parses dt_finish the same way as the start; it returns 0 on a ParseException.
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

    /**
     * Goes through DateUtilsEx.getCorrectDateInMillis instead of the local UTC parser that
     * getProgramTime relies on.
     */
    public String getTimeStart() {
        return DateUtilsEx.getCorrectedDate("HH:mm", DateUtilsEx.getCorrectDateInMillis(dt_start));
    }

    public String getTimeEnd() {
        return DateUtilsEx.getCorrectedDate("HH:mm", DateUtilsEx.getCorrectDateInMillis(dt_finish));
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public String getProgramTime() {
        // An end that fails to parse reaches DateUtilsEx.getDate as 0 millis.
        return DateUtilsEx.getDate("HH:mm", getStartMillis()) + " - " + DateUtilsEx.getDate("HH:mm", getEndMillis());
    }

    /**
     * Overwrites every parcelled field from item. The channel, subscription and image objects are
     * shared with item, not copied. innerType, purchased, free and checked keep this item's
     * values, and a null item changes nothing.
     */
    public void update(OnAirItem item){
        if (item != null) {
            this.id = item.id;
            this.title = item.title;
            this.subtitle = item.subtitle;
            this.dt_start = item.dt_start;
            this.dt_finish = item.dt_finish;
            this.pg = item.pg;
            this.channel = item.channel;
            this.img = item.img;
            this.subscription = item.subscription;
            this.image = item.image;
        }
    }

    public int getInnerType() {
        return innerType;
    }

    public void setInnerType(int innerType) {
        this.innerType = innerType;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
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
