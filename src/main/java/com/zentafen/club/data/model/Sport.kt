/*
 * Carries a sport through a Parcel: the id as an int, the rest as strings, the alias by its enum
 * name.
 */
package com.zentafen.club.data.model

import android.os.Parcel
import android.os.Parcelable

/** A kind of sport. */
data class Sport(
    val id: Int,
    val name: String?,
    val alias: SportAlias?,
    val logoUrl: String?,
) : Parcelable {
    /**
     * A null alias reads back as null; a name SportAlias lacks makes valueOf throw
     * IllegalArgumentException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString()?.let { SportAlias.valueOf(it) },
        parcel.readString(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(alias?.name)
        parcel.writeString(logoUrl)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Sport> {
        override fun createFromParcel(parcel: Parcel) = Sport(parcel)
        override fun newArray(size: Int) = arrayOfNulls<Sport>(size)
    }
}
