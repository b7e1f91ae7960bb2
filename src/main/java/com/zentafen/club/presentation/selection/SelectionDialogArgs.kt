/*
 * Carries a dialog title, its items and an optional preselected index through a Parcel in one
 * fixed order: title, item count, each item, then a presence flag with the index.
 */
package com.zentafen.club.presentation.selection

import android.os.Parcel
import android.os.Parcelable

data class SelectionDialogArgs(
    val title: String,
    val items: List<SelectionItem>,
    val selectedIndex: Int?
) : Parcelable {

    class ArgsCreator : Parcelable.Creator<SelectionDialogArgs> {
        override fun createFromParcel(parcel: Parcel): SelectionDialogArgs {
            // Reads must mirror writeToParcel's order exactly; a null title at this position
            // throws on the non-null assertion.
            val title = parcel.readString()!!
            val count = parcel.readInt()
            // The count written first decides how many items are read back, e.g. a count of 3
            // reads three SelectionItem records in sequence.
            val items = List(count) {
                SelectionItem.CREATOR.createFromParcel(parcel)
            }
            // Any flag other than 0 means the next int is the index.
            val selectedIndex = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt()
            }
            return SelectionDialogArgs(title, items, selectedIndex)
        }

        override fun newArray(size: Int): Array<SelectionDialogArgs?> = arrayOfNulls(size)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeInt(items.size)
        items.forEach { it.writeToParcel(dest, flags) }
        val selectedIndex = selectedIndex
        // A flag of 0 marks a missing index; otherwise 1 is followed by the index itself.
        if (selectedIndex == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(selectedIndex)
        }
    }

    override fun describeContents(): Int = 0

    companion object {

        /**
         * JvmField exposes CREATOR as a static field, where Android's Parcelable lookup expects
         * it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SelectionDialogArgs> = ArgsCreator()
    }
}
