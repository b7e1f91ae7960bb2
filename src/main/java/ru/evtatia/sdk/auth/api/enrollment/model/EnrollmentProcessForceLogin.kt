/*
 * Holds the same enrollment process fields as the accept-terms step plus a uid string, with
 * hand-written Parcelable support that writes and reads the fields in a fixed order.
 */
package ru.evtatia.sdk.auth.api.enrollment.model

import android.os.Parcel
import android.os.Parcelable
import nskobfuscated.g8.c
import org.threeten.bp.OffsetDateTime

data class EnrollmentProcessForceLogin(
    @c("id") override val id: String,
    @c("expireAt") override val expireAt: OffsetDateTime,
    @c("addToBackStack") override val addToBackStack: Boolean,
    @c("uid") val uid: String
) : EnrollmentProcess() {

    companion object CREATOR : Parcelable.Creator<EnrollmentProcessForceLogin> {
        override fun createFromParcel(parcel: Parcel): EnrollmentProcessForceLogin {
            return EnrollmentProcessForceLogin(
                parcel.readString()!!,
                parcel.readSerializable() as OffsetDateTime,
                parcel.readInt() != 0,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<EnrollmentProcessForceLogin?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeSerializable(expireAt)
        parcel.writeInt(if (addToBackStack) 1 else 0)
        // uid is written last, after the flag int, because createFromParcel reads it fourth;
        // changing either order alone would misread the parcel.
        parcel.writeString(uid)
    }
}
