/*
 * Holds how an offer is presented: optional prices and reason, a state type, the current
 * subscription and subscription names. It parcels these in constructor order. The nullable ints
 * and currentSubscription use 0/1 presence flags. offerStateType is written by name, because
 * OfferStateType is not Parcelable.
 */
package com.zentafen.club.data.model.subscription

import android.os.Parcel
import android.os.Parcelable

data class OfferState(
    val price: Int? = null,
    val discountPrice: Int? = null,
    val reason: String? = null,
    val offerStateType: OfferStateType,
    val currentSubscription: CurrentSubscription? = null,
    val currentSubscriptionNameList: List<String>? = null
): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (price == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(price)
        }
        if (discountPrice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(discountPrice)
        }
        parcel.writeString(reason)
        // Read back with OfferStateType.valueOf, which throws on a name it does not know.
        parcel.writeString(offerStateType.name)
        if (currentSubscription == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // When the subscription is null, only the 0 flag is written and no nested data
            // follows.
            currentSubscription.writeToParcel(parcel, flags)
        }
        // A null list is written as a null marker, and createStringArrayList returns null for it.
        parcel.writeStringList(currentSubscriptionNameList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OfferState> {
        override fun createFromParcel(parcel: Parcel): OfferState {
            // The arguments are positional, so they depend on the constructor parameter order. All
            // six are supplied, so the defaults never apply here.
            return OfferState(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                OfferStateType.valueOf(parcel.readString()!!),
                if (parcel.readInt() != 0) CurrentSubscription.CREATOR.createFromParcel(parcel) else null,
                parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<OfferState?> {
            return arrayOfNulls(size)
        }
    }
}
