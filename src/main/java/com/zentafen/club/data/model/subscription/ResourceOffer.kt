/*
 * Separates one-off products from subscriptions. The value is parcelled as its constant name, so
 * renaming a constant changes what the reader must accept.
 */
package com.zentafen.club.data.model.subscription

import android.os.Parcel
import android.os.Parcelable

enum class ResourceOffer : Parcelable {
    PRODUCT, SUBSCRIPTION;

    companion object CREATOR : Parcelable.Creator<ResourceOffer> {
        override fun createFromParcel(parcel: Parcel): ResourceOffer {
            // valueOf throws for names other than PRODUCT or SUBSCRIPTION.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ResourceOffer?> {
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
