/*
 * Video platform with a playlist URL, made Parcelable by writing playlistUrl, id and the platform
 * name as three strings, read back in that order.
 */
package com.zentafen.club.data.model

import android.os.Parcel
import android.os.Parcelable

class HighlightVideoPlatform(
    val playlistUrl: String,
    id: String,
    name: VideoPlatformName
) : VideoPlatform(id, name),
    Parcelable {
    /**
     * The platform name is rebuilt by valueOf from its stored name, so a string that matches no
     * VideoPlatformName constant throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        VideoPlatformName.valueOf(parcel.readString()!!)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(playlistUrl)
        parcel.writeString(id)
        parcel.writeString(name.name)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<HighlightVideoPlatform> {
        override fun createFromParcel(parcel: Parcel) = HighlightVideoPlatform(parcel)

        override fun newArray(size: Int): Array<HighlightVideoPlatform?> {
            return arrayOfNulls(size)
        }
    }
}
