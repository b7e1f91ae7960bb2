/*
 * Parcelable with no state: the parcel constructor reads nothing and writeToParcel writes nothing,
 * so a parcelled Subscription takes no bytes and comes back as an empty object. CREATOR builds
 * single instances and arrays for the Parcel machinery.
 */
package android.matchclub.ru.matchtv.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Subscription state attached to a programme item; it carries no fields the app reads.
 */
public class Subscription implements Parcelable {
    public Subscription() {
    }

    protected Subscription(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Subscription> CREATOR = new Creator<Subscription>() {
        @Override
        public Subscription createFromParcel(Parcel in) {
            return new Subscription(in);
        }

        @Override
        public Subscription[] newArray(int size) {
            return new Subscription[size];
        }
    };
}
