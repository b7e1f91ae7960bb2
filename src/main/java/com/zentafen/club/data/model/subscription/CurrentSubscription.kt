/*
 * Holds the current subscription state and passes it between Android components through a Parcel.
 * writeToParcel and the Parcel constructor must use the same order: the expiry as a Serializable,
 * an int flag saying whether an Offer follows, the Offer's own fields, and then the two booleans
 * as 1/0 ints. The companion named CREATOR hands parcels to that constructor.
 */
package com.zentafen.club.data.model.subscription

import android.os.Parcel
import android.os.Parcelable

import java.time.LocalDateTime

data class CurrentSubscription(
    val expiredAt: LocalDateTime,
    val offer: Offer?,
    val isRecurring: Boolean,
    val subscriptionAdv: Boolean
):Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readSerializable() as LocalDateTime,
        if (parcel.readInt() == 0) null else Offer.CREATOR.createFromParcel(parcel),
        parcel.readInt() != 0,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(expiredAt)
        if (offer == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            offer.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (isRecurring) 1 else 0)
        parcel.writeInt(if (subscriptionAdv) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CurrentSubscription> {
        override fun createFromParcel(parcel: Parcel): CurrentSubscription {
            return CurrentSubscription(parcel)
        }

        override fun newArray(size: Int): Array<CurrentSubscription?> {
            return arrayOfNulls(size)
        }
    }
}
