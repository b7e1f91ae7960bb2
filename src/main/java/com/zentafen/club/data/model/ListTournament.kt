/*
 * Carries a tournament's id, name and optional logo as a Parcelable. The parcel constructor reads
 * the three fields in the same order writeToParcel writes them.
 */
package com.zentafen.club.data.model

import android.os.Parcel
import android.os.Parcelable

data class ListTournament(
    private val id: Int,
    private val name: String,
    private val logo: String?
): Parcelable {
    /**
     * A null name read here fails the !! check, since name is non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString(),
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(logo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ListTournament> {
        override fun createFromParcel(parcel: Parcel): ListTournament {
            return ListTournament(parcel)
        }

        override fun newArray(size: Int): Array<ListTournament?> {
            return arrayOfNulls(size)
        }
    }
}
