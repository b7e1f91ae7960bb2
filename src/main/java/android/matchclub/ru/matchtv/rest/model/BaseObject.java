package android.matchclub.ru.matchtv.rest.model;

import android.os.Parcelable;

/**
 * Base of the items the lists show; getObjectType tells the adapters which view an item takes
 * (see ObjectTypes).
 */
public abstract class BaseObject implements Parcelable {
    public int getObjectType() {
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
