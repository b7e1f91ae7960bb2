/*
 * Writes a country's name and flag address to a Parcel and reads them back in that same order.
 */
package com.zentafen.club.data.model

import android.os.Parcel
import android.os.Parcelable

/** A country: its name and flag. */
data class Country(
    val name: String?,
    val flagUrl: String?,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
    )

    /**
     * MatchListPlayer reads a nested country through CREATOR, so adding a field here changes its
     * parcel too.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(flagUrl)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Country> {
        override fun createFromParcel(parcel: Parcel) = Country(parcel)
        override fun newArray(size: Int) = arrayOfNulls<Country>(size)
    }
}
