/*
 * Sends a schedule programme through a Parcel: two ids, three texts, the start and end as
 * Serializable, two more texts, then a flagged channel. The constructor and writeToParcel must
 * keep this exact order.
 */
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
    val ageRestriction: String? = null,
    val note: String? = null,
    /** The channel, where the schedule names it. */
    val channel: Channel? = null,
) : Parcelable {
    /**
     * Every field is passed here, so the main constructor's defaults don't apply; the times are
     * cast to non-null types, as the writer never stores a null for them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readSerializable() as LocalDateTime,
        parcel.readSerializable() as LocalDateTime,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else Channel(parcel),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(channelId)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(imageUrl)
        parcel.writeSerializable(startTime)
        parcel.writeSerializable(endTime)
        parcel.writeString(ageRestriction)
        parcel.writeString(note)
        // A channel follows flag 1 and is read back by Channel's parcel constructor, not its
        // creator.
        if (channel == null) parcel.writeInt(0) else { parcel.writeInt(1); channel.writeToParcel(parcel, flags) }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ScheduleEventItem> {
        override fun createFromParcel(parcel: Parcel) = ScheduleEventItem(parcel)
        override fun newArray(size: Int) = arrayOfNulls<ScheduleEventItem>(size)
    }
}
