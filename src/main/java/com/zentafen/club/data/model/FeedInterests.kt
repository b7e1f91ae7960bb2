/*
 * Title and description pair passed through an Android Parcel; writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.zentafen.club.data.model

import android.os.Parcel
import android.os.Parcelable

data class FeedInterests(val title: String, val description: String) :
    Parcelable {
    /**
     * A null string read from the parcel throws here, since both fields are non-null.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<FeedInterests> {
        override fun createFromParcel(parcel: Parcel) = FeedInterests(parcel)

        override fun newArray(size: Int): Array<FeedInterests?> = arrayOfNulls(size)
    }
}
