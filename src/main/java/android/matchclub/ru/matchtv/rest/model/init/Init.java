/*
 * Carries five string settings (auth and profile URLs, sso client id, scope and URL) and can cross
 * process boundaries as a Parcelable. writeToParcel writes the five strings in a fixed order, and
 * the protected constructor reads them back in that same order. CREATOR uses that constructor to
 * rebuild single instances and to size arrays.
 */
package android.matchclub.ru.matchtv.rest.model.init;

import android.matchclub.ru.matchtv.rest.model.BaseObject;
import android.os.Parcel;
import android.os.Parcelable;

public class Init extends BaseObject implements Parcelable {

    public String auth_url;
    public String profile_url;
    public String sso_client_id;
    public String sso_scope;
    public String sso_url;

    /**
     * The read order here must match the write order in writeToParcel; swapping any two lines on
     * either side mixes up the values.
     */
    protected Init(Parcel in) {
        auth_url = in.readString();
        profile_url = in.readString();
        sso_client_id = in.readString();
        sso_scope = in.readString();
        sso_url = in.readString();
    }

    public static final Creator<Init> CREATOR = new Creator<Init>() {
        @Override
        public Init createFromParcel(Parcel in) {
            return new Init(in);
        }

        @Override
        public Init[] newArray(int size) {
            return new Init[size];
        }
    };

    @Override
    public int getObjectType() {
        // Returns the fixed type code 0, the same code ProductsListResponse.Product reports.
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(auth_url);
        parcel.writeString(profile_url);
        parcel.writeString(sso_client_id);
        parcel.writeString(sso_scope);
        parcel.writeString(sso_url);
    }
}
