/*
 * Single-text list entry that writes its text to a Parcel and reads it back, so it can travel
 * inside SelectionDialogArgs.
 */
package com.zentafen.club.presentation.selection

import android.os.Parcel
import android.os.Parcelable

data class SelectionItem(
    val text: String
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
    }

    override fun describeContents(): Int = 0

    class ItemCreator : Parcelable.Creator<SelectionItem> {
        override fun createFromParcel(parcel: Parcel): SelectionItem {
            // The non-null assertion throws if the parcel holds a null string at this position.
            return SelectionItem(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<SelectionItem?> = arrayOfNulls(size)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SelectionItem> = ItemCreator()
    }
}
