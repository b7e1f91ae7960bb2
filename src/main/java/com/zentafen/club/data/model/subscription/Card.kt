/*
 * Payment card model made Parcelable by hand: writeToParcel stores the number and then the
 * CardType name, and CREATOR reads them back in that same order.
 */
package com.zentafen.club.data.model.subscription

import android.os.Parcel
import android.os.Parcelable

data class Card(
    val number: String,
    val type: CardType
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Card> {
            override fun createFromParcel(parcel: Parcel): Card {
                val number = parcel.readString()!!
                // valueOf throws if the stored name matches no CardType constant, and !! throws if
                // the string is null.
                val type = CardType.valueOf(parcel.readString()!!)
                return Card(number, type)
            }

            override fun newArray(size: Int): Array<Card?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(number)
        parcel.writeString(type.name)
    }
}
