/*
 * Video platform reference that Gson fills from the id and name keys and that goes through Android
 * Parcels by hand; writeToParcel and CREATOR must handle the same fields in the same order.
 */
package com.zentafen.club.data.model

import android.os.Parcel
import android.os.Parcelable

open class VideoPlatform(
        @field:com.google.gson.annotations.SerializedName("id")
        open val id: String,
        @field:com.google.gson.annotations.SerializedName("name")
        open val name: VideoPlatformName
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoPlatform> = object : Parcelable.Creator<VideoPlatform> {

            // Reads id, then the name, matching the write order. A null string fails on !!, and an
            // unknown name makes valueOf throw IllegalArgumentException.
            override fun createFromParcel(source: Parcel) = VideoPlatform(
                    source.readString()!!,
                    VideoPlatformName.valueOf(source.readString()!!)
            )

            override fun newArray(size: Int) = arrayOfNulls<VideoPlatform>(size)
        }
    }
}
