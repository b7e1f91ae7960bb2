/*
 * List placeholder item that holds a title, a message, an image resource int and a type. It has
 * the fixed object type 9, the same as Empty1. The parcel methods write and read nothing, so an
 * instance rebuilt from a parcel has the default values: empty strings, and -1 for type and
 * res_image.
 */
package android.matchclub.ru.matchtv.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Empty extends BaseObject {

    private String title = "";
    private String message = "";
    /**
     * -1 is the value when no image is given.
     */
    private int res_image = -1;
    private int type = -1;


    public Empty() {}

    /**
     * Leaves type at -1.
     */
    public Empty(String title, String message, int res_image) {
        this.title = title;
        this.message = message;
        this.res_image = res_image;
    }

    /**
     * Takes type before res_image, the reverse of the three-argument order, so the two int
     * arguments are easy to swap.
     */
    public Empty(String title, String message, int type, int res_image) {
        this.title = title;
        this.message = message;
        this.type = type;
        this.res_image = res_image;
    }

    /**
     * Reads nothing, to match the empty writeToParcel.
     */
    protected Empty(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }

    @Override
    public int getObjectType() {
        return 9;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getRes_image() {
        return res_image;
    }

    public void setRes_image(int res_image) {
        this.res_image = res_image;
    }

    /**
     * Read-only; type can only be set through the four-argument constructor.
     */
    public int getType() {
        return type;
    }

    public static final Parcelable.Creator<Empty> CREATOR = new Parcelable.Creator<Empty>() {
        @Override
        public Empty createFromParcel(Parcel in) {
            return new Empty(in);
        }

        @Override
        public Empty[] newArray(int size) {
            return new Empty[size];
        }
    };
}
