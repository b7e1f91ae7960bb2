package com.zentafen.club.data.model

import android.os.Parcel
import android.os.Parcelable
import java.time.LocalDateTime

/** A programme of a channel's schedule. */
data class ScheduleEventItem(
    val id: Int,
    val channelId: Int,
    val title: String?,
    val description: String?,
    val imageUrl: String?,
    val startTime: LocalDateTime,
    val endTime: LocalDateTime,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readSerializable() as LocalDateTime,
        parcel.readSerializable() as LocalDateTime,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(channelId)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(imageUrl)
        parcel.writeSerializable(startTime)
        parcel.writeSerializable(endTime)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ScheduleEventItem> {
        override fun createFromParcel(parcel: Parcel) = ScheduleEventItem(parcel)
        override fun newArray(size: Int) = arrayOfNulls<ScheduleEventItem>(size)
    }
}
