/*
 * Holds an integer min and max price and parcels them as two consecutive ints.
 */
package com.zentafen.club.data.model.subscription

import android.os.Parcel
import android.os.Parcelable

data class PriceRange(
    private val min: Int,
    private val max: Int
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(min)
        parcel.writeInt(max)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PriceRange> {
        override fun createFromParcel(parcel: Parcel): PriceRange {
            // min is read first because writeToParcel writes min before max, and the arguments
            // evaluate left to right.
            return PriceRange(parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<PriceRange?> {
            return arrayOfNulls(size)
        }
    }
}
