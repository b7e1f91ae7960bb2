/*
 * Holds a team's identity, country, coach and flags, and writes them to an Android Parcel field by
 * field; the Parcel constructor, reached through CREATOR, reads them back in the same order.
 * Nullable nested objects get a 0/1 presence marker first, and booleans travel as ints.
 */
package com.zentafen.club.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Информация о команде
 */
data class TeamInfo(
    val id: Int,
    val logoUrl: String,
    val title: String,
    val country: Country?,
    val nationalTeam: Boolean,
    val isWinner: Boolean,
    val city: String?,
    val coach: CoachInfo?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else Country.createFromParcel(parcel),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() == 0) null else CoachInfo.createFromParcel(parcel)
    )

    /**
     * Writes must stay in the constructor's read order, or every later field is read from the
     * wrong position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(logoUrl)
        dest.writeString(title)
        if (country == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            country.writeToParcel(dest, flags)
        }
        dest.writeInt(if (nationalTeam) 1 else 0)
        dest.writeInt(if (isWinner) 1 else 0)
        dest.writeString(city)
        if (coach == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            coach.writeToParcel(dest, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TeamInfo> {
        override fun createFromParcel(parcel: Parcel): TeamInfo {
            return TeamInfo(parcel)
        }

        override fun newArray(size: Int): Array<TeamInfo?> {
            return arrayOfNulls(size)
        }
    }
}
