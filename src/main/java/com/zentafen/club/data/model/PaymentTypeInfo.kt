/*
 * Describes a saved payment method whose kind and card details may each be absent, and makes it
 * Parcelable by hand. Each nullable field is written as a 0/1 flag, followed by its value only
 * when the flag is 1, and createFromParcel reads the values back in the same order.
 */
package com.zentafen.club.data.model

import android.os.Parcel
import android.os.Parcelable

data class PaymentTypeInfo(
    val id: String,
    val type: PaymentType?,
    val cardInfo: CardInfo?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentTypeInfo> =
            object : Parcelable.Creator<PaymentTypeInfo> {
                override fun createFromParcel(parcel: Parcel): PaymentTypeInfo {
                    // A flag of 0 yields null without reading further. A flag of 1 reads the enum
                    // name for type, or lets CardInfo.CREATOR read the nested card fields.
                    return PaymentTypeInfo(
                        id = parcel.readString()!!,
                        type = if (parcel.readInt() == 0) null else PaymentType.valueOf(parcel.readString()!!),
                        cardInfo = if (parcel.readInt() == 0) null else CardInfo.CREATOR.createFromParcel(
                            parcel
                        )
                    )
                }

                override fun newArray(size: Int): Array<PaymentTypeInfo?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Here type and cardInfo are non-open vals of a data class, so the null checks smart-cast
     * them.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        if (type == null) dest.writeInt(0) else {
            dest.writeInt(1)
            // The enum is stored by its name and restored with valueOf, so renaming a constant
            // makes older parcels throw when read.
            dest.writeString(type.name)
        }
        if (cardInfo == null) dest.writeInt(0) else {
            dest.writeInt(1)
            cardInfo.writeToParcel(dest, flags)
        }
    }
}
