/*
 * Holds the two billing periods, parcelled by constant name. On read, valueOf throws
 * IllegalArgumentException for any name other than YEAR or MONTH.
 */
package com.zentafen.club.data.model.subscription

import android.os.Parcel
import android.os.Parcelable

enum class OfferPeriod : Parcelable {
    YEAR, MONTH;

    companion object CREATOR : Parcelable.Creator<OfferPeriod> {
        override fun createFromParcel(parcel: Parcel): OfferPeriod {
            // A null string fails the !! check before valueOf runs.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<OfferPeriod?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }
}
