/*
 * Lists the payment stores an offer comes from and parcels the chosen store by its constant name.
 */
package com.zentafen.club.data.model.subscription

import android.os.Parcel
import android.os.Parcelable

enum class Store : Parcelable {
    APPLE, GOOGLE, YOOKASSA;

    companion object CREATOR : Parcelable.Creator<Store> {
        override fun createFromParcel(parcel: Parcel): Store {
            // Only APPLE, GOOGLE or YOOKASSA are accepted; any other name throws.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Store?> {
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
