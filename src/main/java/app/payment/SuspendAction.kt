package app.payment

import android.os.Parcel
import android.os.Parcelable

class SuspendAction(val action: (suspend () -> Unit)? = null) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Nothing is written, so createFromParcel must read nothing and always return an empty action.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The action itself is not parcelled; it is restored as null.
    }

    /**
     * Any restored instance loses its lambda; callers must handle a null action.
     */
    companion object CREATOR : Parcelable.Creator<SuspendAction> {
        override fun createFromParcel(parcel: Parcel): SuspendAction = SuspendAction(null)
        override fun newArray(size: Int): Array<SuspendAction?> = arrayOfNulls(size)
    }
}
