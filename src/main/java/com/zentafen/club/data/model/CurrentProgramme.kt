/*
 * Carries a partner channel's programme across a Parcel: three strings, with the two zoned times
 * between them written as Serializable.
 */
package com.zentafen.club.data.model

import android.os.Parcel
import android.os.Parcelable
import java.time.ZonedDateTime

/** The programme on air on a partner channel. */
data class CurrentProgramme(
    val title: String?,
    val description: String?,
    val startTime: ZonedDateTime?,
    val stopTime: ZonedDateTime?,
    val rating: String?,
) : Parcelable {
    /**
     * Fields come back in write order; the nullable casts let a time that was written as null
     * return as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readSerializable() as ZonedDateTime?,
        parcel.readSerializable() as ZonedDateTime?,
        parcel.readString(),
    )

    /**
     * Must match the constructor's reading order field for field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeSerializable(startTime)
        parcel.writeSerializable(stopTime)
        parcel.writeString(rating)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<CurrentProgramme> {
        override fun createFromParcel(parcel: Parcel) = CurrentProgramme(parcel)
        override fun newArray(size: Int) = arrayOfNulls<CurrentProgramme>(size)
    }
}
