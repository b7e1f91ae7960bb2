/*
 * Match holds one fixture between two teams or two individual players, with optional score,
 * betting, pay-per-view and leadership data, and can be written to and rebuilt from an Android
 * Parcel. writeToParcel and the Parcel constructor must stay in step field by field. List diffing
 * identifies a match by id and counts any field change as a content change.
 */
package com.zentafen.club.data.model

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable
import java.time.LocalDateTime
import nskobfuscated.diff.DiffItem

data class Match(
    val id: String,
    val title: String,
    val homeTeam: TeamInfo?,
    val awayTeam: TeamInfo?,
    val homePlayer: IndividualPlayer?,
    val awayPlayer: IndividualPlayer?,
    val homeGoals: Int?,
    val awayGoals: Int?,
    val date: LocalDateTime,
    val status: MatchStatus,
    val betSettings: BetSettings?,
    val category: String?,
    val groupTitle: String?,
    val penaltyComment: String?,
    val tournament: Tournament,
    val ppv: ListPpv?,
    val isMedalGame: Boolean?,
    val tourName: String?,
    val tourId: String?,
    val leadershipResults: List<LeadershipResult>?
): DiffItem, Parcelable {

    /**
     * Same item when the ids match, so a new score for the same fixture shows as a change, not a
     * new row.
     */
    override fun areItemsTheSame(other: DiffItem): Boolean {
        return other is Match && other.id == this.id
    }

    /**
     * Uses data-class equals, which compares every constructor property, including nested objects
     * and the leadership list.
     */
    override fun areContentsTheSame(other: DiffItem): Boolean {
        return other == this
    }

    /**
     * Reads values in exactly the order writeToParcel writes them, and each presence int is read
     * before its value, so one read too many or too few shifts every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else TeamInfo.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else TeamInfo.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else IndividualPlayer.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else IndividualPlayer.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readSerializable() as LocalDateTime,
        MatchStatus.valueOf(parcel.readString()!!),
        if (parcel.readInt() == 0) null else BetSettings.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcelableCreator<Tournament>().createFromParcel(parcel),
        parcel.readParcelable(Match::class.java.classLoader),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null
            else (0 until parcel.readInt()).map { LeadershipResult.CREATOR.createFromParcel(parcel) }
    )

    /**
     * Nullable objects and numbers get a presence int first, e.g. homeGoals 2 writes 1 then 2,
     * while null writes only 0; nullable strings need no marker because writeString takes null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        if (homeTeam == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            homeTeam.writeToParcel(parcel, flags)
        }
        if (awayTeam == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            awayTeam.writeToParcel(parcel, flags)
        }
        if (homePlayer == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            homePlayer.writeToParcel(parcel, flags)
        }
        if (awayPlayer == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            awayPlayer.writeToParcel(parcel, flags)
        }
        if (homeGoals == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(homeGoals)
        }
        if (awayGoals == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(awayGoals)
        }
        // The status goes in by enum name, and the constructor turns it back with valueOf, which
        // throws on a name it does not know.
        parcel.writeSerializable(date)
        parcel.writeString(status.name)
        if (betSettings == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            betSettings.writeToParcel(parcel, flags)
        }
        parcel.writeString(category)
        parcel.writeString(groupTitle)
        parcel.writeString(penaltyComment)
        tournament.writeToParcel(parcel, flags)
        // writeParcelable takes null itself, so ppv needs no presence int; the constructor reads
        // it with Match's class loader.
        parcel.writeParcelable(ppv, flags)
        if (isMedalGame == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isMedalGame) 1 else 0)
        }
        parcel.writeString(tourName)
        parcel.writeString(tourId)
        // Written as presence, size, then each item, e.g. two results give 1, 2, item, item; an
        // empty list gives 1, 0 and comes back empty, not null.
        if (leadershipResults == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(leadershipResults.size)
            leadershipResults.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This when has no else branch, so a new TournamentKind constant needs a branch of its own
     * before this compiles.
     */
    fun getDisplayTourName() = when (tournament.kind) {
        TournamentKind.TEAM,
        TournamentKind.OLYMPIAD,
        TournamentKind.LEADERSHIP -> tourName
        TournamentKind.INDIVIDUAL -> category
    }

    companion object CREATOR : Parcelable.Creator<Match> {
        override fun createFromParcel(parcel: Parcel): Match {
            return Match(parcel)
        }

        override fun newArray(size: Int): Array<Match?> {
            return arrayOfNulls(size)
        }
    }
}
