/*
 * Holds an enrollment process step with an id, an expiry time and a back-stack flag, and makes it
 * Parcelable by hand. writeToParcel and CREATOR.createFromParcel must use the same field order: id
 * as a string, expireAt as a Serializable, then the flag as an int.
 */
package ru.evtatia.sdk.auth.api.enrollment.model

import android.os.Parcel
import android.os.Parcelable
import nskobfuscated.g8.c
import org.threeten.bp.OffsetDateTime

data class EnrollmentProcessAcceptTerms(
    @c("id") override val id: String,
    @c("expireAt") override val expireAt: OffsetDateTime,
    @c("addToBackStack") override val addToBackStack: Boolean
) : EnrollmentProcess() {

    companion object CREATOR : Parcelable.Creator<EnrollmentProcessAcceptTerms> {
        override fun createFromParcel(parcel: Parcel): EnrollmentProcessAcceptTerms {
            return EnrollmentProcessAcceptTerms(
                parcel.readString()!!,
                parcel.readSerializable() as OffsetDateTime,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<EnrollmentProcessAcceptTerms?> {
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
    }
}
