/*
 * Channel model, filled from JSON by Gson and passed between Android components as a Parcelable.
 * Gson uses the @SerializedName keys, or the field name where a field has no annotation. The
 * Parcel constructor and writeToParcel must handle the same fields in the same order. The fields
 * paid, products, product and subscription are not in that sequence, so they come back at their
 * defaults after a parcel round trip. Identity is the effective id from getId, which falls back to
 * channel_id when id is 0; equals and hashCode both use it.
 */
package android.matchclub.ru.matchtv.rest.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Channel extends BaseObject implements Parcelable {

    @SerializedName("programs")
    public ArrayList<Program> items;
    @SerializedName("id")
    public int id;
    @SerializedName("channel_id")
    public int channel_id;
    @SerializedName("title")
    public String title;
    @SerializedName("file_img")
    private String file_img;
    @SerializedName("until")
    public String until;
    @SerializedName("stream")
    private String stream;
    @SerializedName("quality")
    public String quality;
    @SerializedName("source")
    public int source;
    public int price;
    public int min_price;

    private String logo2;
    private Image logo;
    private Image image;

    private Program currentProgram;

    /**
     * No method here assigns paid, so isPaid returns false unless Gson fills it from a paid key.
     * It is not parceled.
     */
    private boolean paid = false;

    /**
     * Product ids from JSON; neither this list nor the fields below it are written to the parcel.
     */
    public ArrayList<Integer> products;
    /** The product that opens this channel, as the channel's info answer gives it. */
    public int product;
    public boolean subscription;


    public Channel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Here price comes before source, which
     * differs from the declaration order, so any change must be made on both sides at once.
     */
    protected Channel(Parcel in) {
        items = in.createTypedArrayList(Program.CREATOR);
        id = in.readInt();
        channel_id = in.readInt();
        title = in.readString();
        file_img = in.readString();
        until = in.readString();
        stream = in.readString();
        quality = in.readString();
        price = in.readInt();
        source = in.readInt();
        min_price = in.readInt();
        logo2 = in.readString();
        logo = in.readParcelable(Image.class.getClassLoader());
        image = in.readParcelable(Image.class.getClassLoader());
        currentProgram = in.readParcelable(Program.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format: the program list, the two ids, five strings,
        // price, source, min_price, logo2, then the three nested Parcelables.
        dest.writeTypedList(items);
        dest.writeInt(id);
        dest.writeInt(channel_id);
        dest.writeString(title);
        dest.writeString(file_img);
        dest.writeString(until);
        dest.writeString(stream);
        dest.writeString(quality);
        dest.writeInt(price);
        dest.writeInt(source);
        dest.writeInt(min_price);
        dest.writeString(logo2);
        dest.writeParcelable(logo, flags);
        dest.writeParcelable(image, flags);
        dest.writeParcelable(currentProgram, flags);
    }

    /**
     * Returns false for a null or empty stream, and for "no" in any letter case ("NO", "No"). Any
     * other text counts as having a stream.
     */
    public boolean isHasStream() {
        if (TextUtils.isEmpty(stream)) {
            return false;
        } else return !stream.equalsIgnoreCase("no");
    }

    public boolean isPaid() {
        return paid;
    }

    /**
     * Prefers id and falls back to channel_id only when id is 0. For id 0 and channel_id 5 it
     * returns 5.
     */
    public int getId() {
        return id == 0 ? channel_id : id;
    }

    /**
     * Compares the effective ids of both sides, each taken as id unless that is 0, and then as
     * channel_id. For this object with id 0 and channel_id 5, and the other with id 5, it compares
     * 5 with 5 and returns true. Because of the getClass check, a subclass instance never equals a
     * plain Channel.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Channel channel = (Channel) o;

        if (id == 0) {

            if (channel.id == 0) {
                return channel_id == channel.channel_id;
            } else {
                return channel_id == channel.id;
            }

        } else {
            if (channel.id == 0) {
                return id == channel.channel_id;
            } else {
                return id == channel.id;
            }
        }

    }

    /**
     * Uses the effective id, as equals does; for the example above both give 5.
     */
    @Override
    public int hashCode() {
        return getId();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds Channels from parcels through this static CREATOR field.
     */
    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel in) {
            return new Channel(in);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };

    public ArrayList<Program> getItems() {
        return items;
    }

    public void setItems(ArrayList<Program> items) {
        this.items = items;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFile_img() {
        return file_img;
    }

    public void setFile_img(String file_img) {
        this.file_img = file_img;
    }

    public String getUntil() {
        return until;
    }

    public void setUntil(String until) {
        this.until = until;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getMin_price() {
        return min_price;
    }

    public void setMin_price(int min_price) {
        this.min_price = min_price;
    }

    /**
     * Fixed type code for every Channel; the other models in this package return 8, 9 or 10.
     */
    @Override
    public int getObjectType() {
        return 1104;
    }

    public Program getCurrentProgram() {
        return currentProgram;
    }

    public void setCurrentProgram(Program currentProgram) {
        this.currentProgram = currentProgram;
    }

    public String getLogo2() {
        return logo2;
    }

    public void setLogo2(String logo2) {
        this.logo2 = logo2;
    }

    public Image getLogo() {
        return logo;
    }

    public void setLogo(Image logo) {
        this.logo = logo;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public Image getImage() {
        return image;
    }

    /**
     * Returns the int product field, which Gson sets; it is not parceled.
     */
    public int getProduct() {
        return product;
    }

}
