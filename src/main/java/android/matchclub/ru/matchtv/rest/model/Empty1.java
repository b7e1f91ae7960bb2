/*
 * Placeholder item like Empty but without a type, holding a title, a message and an image resource
 * int, with object type 9. Its parcel methods write and read nothing, so an instance rebuilt from
 * a parcel has empty strings and -1 for res_image.
 */
package android.matchclub.ru.matchtv.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Empty1 extends BaseObject {

    private String title = "";
    private String message = "";
    private int res_image = -1;


    public Empty1() {}

    public Empty1(String title, String message, int res_image) {
        this.title = title;
        this.message = message;
        this.res_image = res_image;
    }

    /**
     * Reads nothing, because writeToParcel writes nothing.
     */
    protected Empty1(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }

    /**
     * Same code as Empty, so the two cannot be told apart by object type.
     */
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

    public static final Parcelable.Creator<Empty1> CREATOR = new Parcelable.Creator<Empty1>() {
        @Override
        public Empty1 createFromParcel(Parcel in) {
            return new Empty1(in);
        }

        @Override
        public Empty1[] newArray(int size) {
            return new Empty1[size];
        }
    };
}
