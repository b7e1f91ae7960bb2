/*
 * Lets the found telecast and the sign-in flag travel through an Android Parcel. The nullable
 * telecast is written as a 0 or 1 presence marker followed by its own parcel data, and the flag is
 * written last as an int.
 */
package com.zentafen.club.domain.usecase.telecasts

import android.os.Parcel
import android.os.Parcelable
import com.zentafen.club.data.model.ScheduleEventItem

data class TelecastAndSignedIn(
    val telecast: ScheduleEventItem?,
    val isSignedIn: Boolean
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (telecast == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            telecast.writeToParcel(dest, flags)
        }
        dest.writeInt(isSignedIn.let { if (it) 1 else 0 })
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TelecastAndSignedIn> {
            override fun createFromParcel(parcel: Parcel) = TelecastAndSignedIn(
                parcel.readInt().let { has ->
                    if (has == 0) {
                        null
                    } else {
                        ScheduleEventItem.CREATOR.createFromParcel(parcel)
                    }
                },
                parcel.readInt().let { it != 0 }
            )
            override fun newArray(size: Int) = arrayOfNulls<TelecastAndSignedIn>(size)
        }
    }
}
