/*
 * Holds one selectable row of an interest list, with list diffing and Parcel support; an edit is
 * detected by comparing isSelected against initialIsSelected, which defaults to the selection
 * given at construction.
 */
package com.zentafen.club.data.model

import android.os.Parcel
import android.os.Parcelable

data class Interest(
    val id: Int = 0,
    val categoryId: Int = 0,
    val title: String,
    val isSelected: Boolean = false,
    val type: InterestType,
    val blockNumber: Int,
    val isVisible: Boolean = true,
    val logo: String? = null,
    val initialIsSelected: Boolean = isSelected
) : Similarable<Interest>, Parcelable {
    /**
     * Identity spans id, categoryId and type, so equal ids under different categories or row types
     * count as different rows.
     */
    override fun areItemsTheSame(other: Interest): Boolean =
        id == other.id && categoryId == other.categoryId && type == other.type

    override fun areContentsTheSame(other: Interest): Boolean = this == other

    val hasChanged: Boolean
        get() {
            return isSelected != initialIsSelected
        }

    override fun describeContents(): Int = 0

    /**
     * Field order here must match the read order in createFromParcel; booleans are written as 1 or
     * 0 and type as its enum name.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeInt(categoryId)
        dest.writeString(title)
        dest.writeInt(if (isSelected) 1 else 0)
        dest.writeString(type.name)
        dest.writeInt(blockNumber)
        dest.writeInt(if (isVisible) 1 else 0)
        dest.writeString(logo)
        dest.writeInt(if (initialIsSelected) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<Interest> {
        /**
         * Title and type must be present in the parcel, and an unknown type name makes valueOf
         * throw.
         */
        override fun createFromParcel(parcel: Parcel) = Interest(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt() != 0,
            InterestType.valueOf(parcel.readString()!!),
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<Interest?> = arrayOfNulls(size)
    }
}
