/*
 * Holds a product's id, type and optional icon and implements Parcelable by hand. writeToParcel
 * writes the fields, the Parcel constructor reads them back, and CREATOR lets Android rebuild
 * instances from a Parcel.
 */
package com.zentafen.club.data.model

import android.os.Parcel
import android.os.Parcelable

data class ProductItem(
    val id: Int,
    val type: String,
    val icon: String?
) : Parcelable {
    /**
     * Reads in the order written: id, type, icon. type is non-null, so the !! holds.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(type)
        parcel.writeString(icon)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductItem> = object : Parcelable.Creator<ProductItem> {
            override fun createFromParcel(parcel: Parcel): ProductItem {
                return ProductItem(parcel)
            }

            override fun newArray(size: Int): Array<ProductItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
