/*
 * Holds a TV channel, gives it display accessors, and makes it passable through a Parcel. The
 * Parcel constructor reads each field in exactly the order writeToParcel writes them, and the
 * nullable isRequiredAuth takes up to two ints.
 */
package com.zentafen.club.data.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/** A TV channel of the service. */
data class Channel(
    val id: Int,
    val name: String?,
    val category: String?,
    val iconUrl: String?,
    val tvIconUrl: String?,
    val chatId: String?,
    val chatUrl: String?,
    val isRequiredAuth: Boolean?,
    /** The stream plays without signing in although the channel asks for it. */
    val isStreamAvailable: Boolean = false,
) : Parcelable {
    /**
     * A null name shows as an empty string.
     */
    val title: String get() = name.orEmpty()

    val imageUrl: Uri? get() = iconUrl?.let(Uri::parse)

    /** The tab of the partner channels is a channel of this category. */
    val isValvoro: Boolean get() = category == VALVORO_CATEGORY

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        (if (parcel.readInt() == 0) null else parcel.readInt() != 0),
        parcel.readInt() != 0,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(category)
        parcel.writeString(iconUrl)
        parcel.writeString(tvIconUrl)
        parcel.writeString(chatId)
        parcel.writeString(chatUrl)
        // A null value writes a single 0; true writes 1 then 1, and false writes 1 then 0,
        // matching the two-step read in the Parcel constructor.
        if (isRequiredAuth == null) parcel.writeInt(0) else { parcel.writeInt(1); isRequiredAuth.let { parcel.writeInt(if (it) 1 else 0) } }
        parcel.writeInt(if (isStreamAvailable) 1 else 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Channel> {
        /**
         * isValvoro checks category for exact equality with this lowercase string, so a category
         * written in a different case does not match.
         */
        const val VALVORO_CATEGORY = "valvoro"

        override fun createFromParcel(parcel: Parcel) = Channel(parcel)
        override fun newArray(size: Int) = arrayOfNulls<Channel>(size)
    }
}
