/*
 * Passes a match-list player through a Parcel: four strings, then the country after a flag saying
 * whether one follows.
 */
package com.zentafen.club.data.model

import android.os.Parcel
import android.os.Parcelable

/** A player as match lists show them. */
data class MatchListPlayer(
    val name: String?,
    val shortName: String?,
    val imageUrl: String?,
    val avatar: String?,
    val country: Country?,
) : Parcelable {
    /**
     * After the strings, a flag of 0 means no country; any other value hands the parcel to
     * Country's creator, which reads its name and flag.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        (if (parcel.readInt() == 0) null else Country.CREATOR.createFromParcel(parcel)),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(shortName)
        parcel.writeString(imageUrl)
        parcel.writeString(avatar)
        // The flag goes before Country's own fields so the reader knows whether to read them.
        if (country == null) parcel.writeInt(0) else { parcel.writeInt(1); country.writeToParcel(parcel, flags) }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<MatchListPlayer> {
        override fun createFromParcel(parcel: Parcel) = MatchListPlayer(parcel)
        override fun newArray(size: Int) = arrayOfNulls<MatchListPlayer>(size)
    }
}
