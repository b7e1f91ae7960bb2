/*
 * Offer kinds, parcelled by constant name and rebuilt with valueOf, so renaming a constant changes
 * what is written and read.
 */
package com.zentafen.club.data.model.subscription

import android.os.Parcel
import android.os.Parcelable

enum class KindOffer:Parcelable {
	TRANSLATION,
	COINS;

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<KindOffer> {
        override fun createFromParcel(parcel: Parcel): KindOffer {
            // Throws if the string is null or names no KindOffer constant.
            return KindOffer.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<KindOffer?> {
            return arrayOfNulls(size)
        }
    }
}
