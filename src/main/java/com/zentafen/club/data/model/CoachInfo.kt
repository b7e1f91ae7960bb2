/*
 * Flattens a coach into an Android Parcel and rebuilds it; the nested Person isn't Parcelable, so
 * its two strings go inline behind a presence flag.
 */
package com.zentafen.club.data.model

import android.os.Parcel
import android.os.Parcelable

/** A team's coach: the person and the role's full name. */
data class CoachInfo(
    val person: Person?,
    val fullRole: String?,
) : Parcelable {
    /**
     * Reads in write order: the flag, then name and photo only when the flag isn't 0, then the
     * role.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else Person(parcel.readString(), parcel.readString()),
        parcel.readString(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (person == null) 0 else 1)
        person?.let { parcel.writeString(it.name); parcel.writeString(it.photoUrl) }
        parcel.writeString(fullRole)
    }

    override fun describeContents() = 0

    data class Person(val name: String?, val photoUrl: String?)

    companion object CREATOR : Parcelable.Creator<CoachInfo> {
        override fun createFromParcel(parcel: Parcel) = CoachInfo(parcel)
        override fun newArray(size: Int) = arrayOfNulls<CoachInfo>(size)
    }
}
