package android.matchclub.ru.matchtv.rest.model;

import android.os.Parcel;

/**
 * A video or highlight item of a mixed list.
 */
public class Video extends BaseObject {
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
