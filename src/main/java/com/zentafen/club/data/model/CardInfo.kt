/*
 * Makes a saved card passable through a Parcel, writing the card number first and the icon
 * resource id second.
 */
package com.zentafen.club.data.model

import android.os.Parcel
import android.os.Parcelable

/** A saved bank card: its masked number and the drawable of its network. */
data class CardInfo(
    val cardNumber: String?,
    val iconRes: Int,
) : Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them; reading them in another order
     * would mix up the values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cardNumber)
        parcel.writeInt(iconRes)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<CardInfo> {
        override fun createFromParcel(parcel: Parcel) = CardInfo(parcel)
        override fun newArray(size: Int) = arrayOfNulls<CardInfo>(size)
    }
}
