/*
 * A titled list entry whose getObjectType always returns 13. Its Parcel methods write and read
 * nothing, so the two stay in step but the title does not travel: a TimeHeader built by CREATOR
 * has a null title.
 */
package android.matchclub.ru.matchtv.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TimeHeader extends BaseObject {

    private String title;

    public TimeHeader(String title) {
        this.title = title;
    }

    public TimeHeader() {

    }

    @Override
    public int getObjectType() {
        return 13;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Reads nothing, matching writeToParcel, so title stays null.
     */
    protected TimeHeader(Parcel in) {
    }

    public static final Parcelable.Creator<TimeHeader> CREATOR = new Parcelable.Creator<TimeHeader>() {
        @Override
        public TimeHeader createFromParcel(Parcel source) {
            return new TimeHeader(source);
        }

        @Override
        public TimeHeader[] newArray(int size) {
            return new TimeHeader[size];
        }
    };
}
