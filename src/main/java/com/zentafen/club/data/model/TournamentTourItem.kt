/*
 * A Parcelable tour entry holding an id, a name, start and end date-times and an optional ListPpv.
 * writeToParcel and Creator must keep the same field order.
 */
package com.zentafen.club.data.model

import android.os.Parcel
import android.os.Parcelable
import java.time.LocalDateTime

data class TournamentTourItem(
    val id: String,
    val name: String,
    val startDate: LocalDateTime,
    val endDate: LocalDateTime,
    val ppv: ListPpv?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        // LocalDateTime is Serializable, so both dates are written as serialized objects.
        dest.writeSerializable(startDate)
        dest.writeSerializable(endDate)
        // A null ppv is written as a null marker and read back as null.
        dest.writeParcelable(ppv, flags)
    }

    class Creator : Parcelable.Creator<TournamentTourItem> {
        /**
         * Fields are read in the order writeToParcel wrote them. A null id or name fails the !!
         * check.
         */
        override fun createFromParcel(parcel: Parcel): TournamentTourItem =
            TournamentTourItem(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readSerializable() as LocalDateTime,
                parcel.readSerializable() as LocalDateTime,
                parcel.readParcelable(TournamentTourItem::class.java.classLoader)
            )

        override fun newArray(size: Int): Array<TournamentTourItem?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TournamentTourItem> = Creator()
    }
}
