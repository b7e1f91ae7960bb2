/*
 * Result states for an info bottom sheet, made Parcelable by writing the constant's name and
 * restoring it with valueOf in CREATOR.
 */
package com.zentafen.club.data.model.subscription

import android.os.Parcel
import android.os.Parcelable

enum class InfoBottomSheetStatus : Parcelable {
	SUCCESS,
	ERROR,
	EMPTY;

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InfoBottomSheetStatus> {
        override fun createFromParcel(parcel: Parcel): InfoBottomSheetStatus {
            // A null or unknown name throws here, so the written names must match the current
            // constants.
            return InfoBottomSheetStatus.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<InfoBottomSheetStatus?> {
            return arrayOfNulls(size)
        }
    }

}
