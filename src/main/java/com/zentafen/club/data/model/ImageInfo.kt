/*
 * A URL plus a Size, sent through a Parcel by writing the URL string and then letting Size write
 * its own fields.
 */
package com.zentafen.club.data.model

import android.os.Parcel
import android.os.Parcelable

data class ImageInfo(
    val url: String,
    val size: Size
) : Parcelable {
    /**
     * Reads must mirror writeToParcel: the URL first, then the Size fields through its CREATOR.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        Size.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        size.writeToParcel(parcel, flags)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ImageInfo> {
        override fun createFromParcel(parcel: Parcel) = ImageInfo(parcel)
        override fun newArray(size: Int): Array<ImageInfo?> = arrayOfNulls(size)
    }
}
