/*
 * Holds three optional odds strings for home, away and draw, and can be sent through a Parcel. The
 * parcel constructor and writeToParcel must keep the same field order, and BetSettings relies on
 * that order too, since it reads a BetQuotes inline from its own parcel.
 */
package com.zentafen.club.data.model

import android.os.Parcel
import android.os.Parcelable

class BetQuotes(
    val home: String?,
    val away: String?,
    val draw: String?
) : Parcelable {
    /**
     * The strings are read in the order writeToParcel wrote them, so reordering either side makes
     * each field take a neighbour's value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(home)
        parcel.writeString(away)
        parcel.writeString(draw)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BetQuotes) return false

        if (home != other.home) return false
        if (away != other.away) return false
        if (draw != other.draw) return false

        return true
    }

    override fun hashCode(): Int {
        var result = home?.hashCode() ?: 0
        result = 31 * result + (away?.hashCode() ?: 0)
        result = 31 * result + (draw?.hashCode() ?: 0)
        return result
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun toString(): String =
        "BetQuotes(home=$home, away=$away, draw=$draw)"

    /**
     * The companion is named CREATOR so the platform finds it as the static field that Parcelable
     * requires; newArray returns a null-filled array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<BetQuotes> {
        override fun createFromParcel(parcel: Parcel): BetQuotes = BetQuotes(parcel)
        override fun newArray(size: Int): Array<BetQuotes?> = arrayOfNulls(size)
    }
}
