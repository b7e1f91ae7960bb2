/*
 * Lists tournament tab types and makes each constant Parcelable by writing its name and restoring
 * it with valueOf.
 */
package com.zentafen.club.data.model

import android.os.Parcel
import android.os.Parcelable

enum class TournamentTabType : Parcelable {
    GAME,
    TOURNAMENT,
    STATISTICS,
    PPV,
    ARTICLES,
    MEDALS,
    RESULTS,
    SCHEDULE,
    LEADERSHIP_RESULTS;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only the constant's name is written, so reordering constants does not change the parcel.
        dest.writeString(name)
    }

    class Creator : Parcelable.Creator<TournamentTabType> {
        /**
         * Throws if the string is null or matches no constant name.
         */
        override fun createFromParcel(parcel: Parcel): TournamentTabType =
            valueOf(parcel.readString()!!)

        override fun newArray(size: Int): Array<TournamentTabType?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * Exposes CREATOR as a static Java field, where Android's Parcelable lookup expects to
         * find it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TournamentTabType> = Creator()
    }
}
