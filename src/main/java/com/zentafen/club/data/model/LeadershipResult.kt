/*
 * Carries one row of leadership results, usable in list diffing and passed across Parcel
 * boundaries.
 */
package com.zentafen.club.data.model

import android.os.Parcel
import android.os.Parcelable

data class LeadershipResult(
        val number: String,
        val name: String,
        val subtitle: String?,
        val logo: String?,
        val result: String
) : Parcelable, Similarable<LeadershipResult> {
    /**
     * Full equality also serves as identity, so any changed field makes the row count as a new
     * item rather than an update.
     */
    override fun areItemsTheSame(other: LeadershipResult): Boolean =
            this == other

    override fun areContentsTheSame(other: LeadershipResult): Boolean =
            this == other

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes all five strings in constructor order; createFromParcel reads them back in that order
     * and requires number, name and result to be non-null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.number)
        dest.writeString(this.name)
        dest.writeString(this.subtitle)
        dest.writeString(this.logo)
        dest.writeString(this.result)
    }

    companion object CREATOR : Parcelable.Creator<LeadershipResult> {
        override fun createFromParcel(parcel: Parcel): LeadershipResult {
            return LeadershipResult(parcel.readString()!!, parcel.readString()!!, parcel.readString(),  parcel.readString(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<LeadershipResult?> {
            return arrayOfNulls(size)
        }
    }
}
