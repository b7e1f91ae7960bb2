/*
 * User device model that is Parcelable and maps its device_type string to a numeric object type
 * through getObjectType.
 */
package android.matchclub.ru.matchtv.rest.model.device;

import android.matchclub.ru.matchtv.rest.model.BaseObject;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Устройство пользователя
 */
public class Device extends BaseObject implements Parcelable {

    String id;
    String os;
    String device_name;
    String device_type;
    String app_version;

    /**
     * Reads nothing from the parcel, so a device rebuilt through CREATOR has all fields null and
     * reports object type 806.
     */
    protected Device(Parcel in) {

    }

    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            return new Device(in);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };

    @Override
    public int getObjectType() {
        // A null type gives 806, "tablet" gives 808 and "tv" gives 809. Any other string, for
        // example "phone", falls to the default of 807.
        if (device_type == null) {
            return 806;
        }
        switch (device_type) {
            case "tablet":
                return 808;
            case "tv":
                return 809;
            default:
                return 807;
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, which matches the parcel constructor reading nothing.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
