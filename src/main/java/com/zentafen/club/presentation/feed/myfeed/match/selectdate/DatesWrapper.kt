/*
 * Packs a date list, the chosen date and a position into a Parcel and rebuilds them in the same
 * order, so the set can travel as a navigation argument; the constants name the fragment result
 * the date picker sends back.
 */
package com.zentafen.club.presentation.feed.myfeed.match.selectdate

import android.os.Parcel
import android.os.Parcelable
import java.time.LocalDate

data class DatesWrapper(val dates: List<LocalDate>, val selectedDate: LocalDate, val position: Int) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The count goes first so the reader knows how many dates follow; an empty list writes
        // just 0.
        out.writeInt(dates.size)
        for (date in dates) {
            out.writeSerializable(date)
        }
        out.writeSerializable(selectedDate)
        out.writeInt(position)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DatesWrapper> {
            override fun createFromParcel(src: Parcel): DatesWrapper {
                val datesSize = src.readInt()
                val dates = mutableListOf<LocalDate>()
                for (i in 0 until datesSize) {
                    dates.add(src.readSerializable() as LocalDate)
                }
                // Arguments are evaluated in written order, so selectedDate is read before
                // position, matching the write order.
                return DatesWrapper(
                    dates = dates,
                    selectedDate = src.readSerializable() as LocalDate,
                    position = src.readInt(),
                )
            }

            override fun newArray(size: Int): Array<DatesWrapper?> = arrayOfNulls(size)
        }

        /**
         * Request key plus the bundle keys for the chosen date and the position echoed back to the
         * caller.
         */
        const val REQUEST_KEY = "select_match_date_request_key"
        const val EXTRA_POSITION = "extra_position"
        const val EXTRA_DATE = "extra_date"
    }
}
