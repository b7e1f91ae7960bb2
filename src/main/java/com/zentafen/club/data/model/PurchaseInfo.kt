/*
 * Holds an optional purchase date and amount and parcels both without losing null. The date goes
 * through Java serialization. The amount goes behind a presence flag, which the Parcel constructor
 * reads first.
 */
package com.zentafen.club.data.model

import android.os.Parcel
import android.os.Parcelable
import java.time.LocalDateTime

data class PurchaseInfo(
    val purchaseDate: LocalDateTime?,
    val amount: Int?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readSerializable() as LocalDateTime?,
        parcel.readInt().takeIf { it != 0 }?.let {
            parcel.readInt()
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeSerializable(purchaseDate)
            // A non-null amount writes 1 and then the value: 500 gives 1, 500, and 0 gives 1, 0. A
            // null amount writes only 0, so reading stops after the flag.
            writeInt(amount?.also { writeInt(1) } ?: 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PurchaseInfo> = object : Parcelable.Creator<PurchaseInfo> {
            override fun createFromParcel(parcel: Parcel): PurchaseInfo {
                return PurchaseInfo(parcel)
            }

            override fun newArray(size: Int): Array<PurchaseInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
