/*
 * Writes an image's width and then its height to a Parcel as ints and reads them back in that
 * order.
 */
package com.zentafen.club.data.model

import android.os.Parcel
import android.os.Parcelable

/** An image's size in pixels. */
data class Size(
    val width: Int,
    val height: Int,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
    )

    /**
     * Swapping these two lines without the constructor would swap width and height.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(width)
        parcel.writeInt(height)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Size> {
        override fun createFromParcel(parcel: Parcel) = Size(parcel)
        override fun newArray(size: Int) = arrayOfNulls<Size>(size)
    }
}
