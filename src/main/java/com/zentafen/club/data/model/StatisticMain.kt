/*
 * Writes a headline figure's title and then its value to a Parcel, and rebuilds it by reading both
 * in that order.
 */
package com.zentafen.club.data.model

import android.os.Parcel
import android.os.Parcelable

/** One headline figure of a statistics block. */
data class StatisticMain(
    val title: String?,
    val value: String?,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
    )

    /**
     * Both are nullable strings, so a missing title or value comes back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(value)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<StatisticMain> {
        override fun createFromParcel(parcel: Parcel) = StatisticMain(parcel)
        override fun newArray(size: Int) = arrayOfNulls<StatisticMain>(size)
    }
}
