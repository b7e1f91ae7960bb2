/*
 * Pairs an OnAirSchedule event with its PurchaseInfo, and also keeps an id and a second
 * OnAirSchedule, scheduleEvent, behind getters and setters. As a Parcelable it writes id and then
 * scheduleEvent, and the protected constructor, reached through CREATOR, reads them back in that
 * order. getObjectType reports the fixed code 1400.
 */
package android.matchclub.ru.matchtv.rest.model.ppv;

import android.matchclub.ru.matchtv.rest.model.BaseObject;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.os.Parcel;
import android.os.Parcelable;

public class PurchasePPV extends BaseObject implements Parcelable {

    public OnAirSchedule ppv;
    public PurchaseInfo purchase_info;
    private int id;
    private OnAirSchedule scheduleEvent;

    protected PurchasePPV(Parcel in) {
        id = in.readInt();
        // OnAirSchedule's class loader is passed so readParcelable can resolve the nested class;
        // this read must stay after readInt to follow the write order.
        scheduleEvent = in.readParcelable(OnAirSchedule.class.getClassLoader());
    }

    public static final Creator<PurchasePPV> CREATOR = new Creator<PurchasePPV>() {
        @Override
        public PurchasePPV createFromParcel(Parcel in) {
            return new PurchasePPV(in);
        }

        @Override
        public PurchasePPV[] newArray(int size) {
            return new PurchasePPV[size];
        }
    };

    @Override
    public int getObjectType() {
        return 1400;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public OnAirSchedule getScheduleEvent() {
        return scheduleEvent;
    }

    public void setScheduleEvent(OnAirSchedule scheduleEvent) {
        this.scheduleEvent = scheduleEvent;
    }

    public OnAirSchedule getPpv() {
        return ppv;
    }

    public PurchaseInfo getPurchaseInfo() {
        return purchase_info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        // The flags received in i are handed on to the nested parcelable unchanged.
        parcel.writeParcelable(scheduleEvent, i);
    }

    /** Whether the card of this item has the focus (set by the card presenters, never parsed). */
    private transient boolean checked;

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
