/*
 * A player's result, the player and whether they won, each nullable, made Parcelable with an int
 * presence marker written before the player and before the win flag.
 */
package com.zentafen.club.data.model

import android.os.Parcel
import android.os.Parcelable

data class IndividualPlayer(
    val result: String?,
    val player: MatchListPlayer?,
    val isWinner: Boolean?
) : Parcelable {
    /**
     * Example: a null player with isWinner true is written as result, 0, 1, 1; reading sees marker
     * 0 and skips the player, then marker 1 and value 1, which gives true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { MatchListPlayer.CREATOR.createFromParcel(parcel) },
        // a non-zero marker is followed by the boolean value itself
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 }
    )

    /**
     * The write order here must match the reads in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(result)
        if (player == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            player.writeToParcel(parcel, flags)
        }
        if (isWinner == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isWinner) 1 else 0)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<IndividualPlayer> {
        override fun createFromParcel(parcel: Parcel) = IndividualPlayer(parcel)

        override fun newArray(size: Int) = arrayOfNulls<IndividualPlayer?>(size)
    }
}
