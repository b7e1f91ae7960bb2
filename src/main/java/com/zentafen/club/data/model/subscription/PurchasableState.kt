/*
 * Lists the purchase availability states of an offer and parcels each one by its constant name.
 * Offer writes and reads this enum as one nested field.
 */
package com.zentafen.club.data.model.subscription

import android.os.Parcel
import android.os.Parcelable

enum class PurchasableState : Parcelable {
    AVAILABLE, NOT_AVAILABLE, DISABLE, REBATE, FREE, ERROR;

    companion object CREATOR : Parcelable.Creator<PurchasableState> {
        override fun createFromParcel(parcel: Parcel): PurchasableState {
            // Accepts only the six names declared here. Any other string makes valueOf throw
            // IllegalArgumentException.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PurchasableState?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }
}
