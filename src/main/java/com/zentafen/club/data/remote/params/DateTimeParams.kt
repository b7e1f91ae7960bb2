/*
 * Wraps a LocalDateTime as a Parcelable that prints itself for use as a request parameter.
 */
package com.zentafen.club.data.remote.params

import android.os.Parcel
import android.os.Parcelable

import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

class DateTimeParams(
    private val dateTime: LocalDateTime
) : Parcelable {

    override fun toString(): String {
        val formatter = createFormatter()
        // The pattern holds no zone, so attaching one leaves the fields unchanged, except in a
        // daylight-saving gap, where the time shifts forward.
        val zonedDateTime = dateTime.atZone(ZoneId.systemDefault())
        return formatter.format(zonedDateTime)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(dateTime)
    }

    private fun createFormatter(): DateTimeFormatter {
        return DateTimeFormatter.ofPattern(
            FORMAT_DATE_TIME,
            Locale.getDefault()
        )
    }

    companion object CREATOR : Parcelable.Creator<DateTimeParams> {

        /**
         * Seconds are dropped, so a time of 14:07:45 prints as T14:07.
         */
        const val FORMAT_DATE_TIME = "yyyy-MM-dd'T'HH:mm"

        override fun createFromParcel(parcel: Parcel): DateTimeParams {
            // Reads back the single Serializable that writeToParcel wrote.
            return DateTimeParams(parcel.readSerializable() as LocalDateTime)
        }

        override fun newArray(size: Int): Array<DateTimeParams?> = arrayOfNulls(size)
    }
}
