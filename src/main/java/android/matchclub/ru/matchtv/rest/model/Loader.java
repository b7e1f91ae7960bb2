/*
 * List item of object type 8 whose type marks the loading direction, either NEXT (0) or PREVIOUS
 * (1). The default is NEXT. setType accepts any int without checking it. The parcel methods write
 * and read nothing, so an instance rebuilt from a parcel has type NEXT whatever it held before.
 */
package android.matchclub.ru.matchtv.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Loader extends BaseObject {

    public static final int NEXT = 0;
    public static final int PREVIOUS = 1;

    private int type = NEXT;


    public Loader() {}

    public Loader(int type) {
        this.type = type;
    }

    /**
     * Reads nothing, so type keeps its NEXT default.
     */
    protected Loader(Parcel in) {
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
        return 8;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static final Parcelable.Creator<Loader> CREATOR = new Parcelable.Creator<Loader>() {
        @Override
        public Loader createFromParcel(Parcel in) {
            return new Loader(in);
        }

        @Override
        public Loader[] newArray(int size) {
            return new Loader[size];
        }
    };



}
