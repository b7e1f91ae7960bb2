package com.zentafen.club.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The two teams' players of a match. */
data class MatchPlayersData(
    val homeTeam: MatchPlayerListItem,
    val awayTeam: MatchPlayerListItem,
)

/** One team's players and its formation, such as "4-4-2". */
@Parcelize
data class MatchPlayerListItem(
    val formation: String?,
    val players: List<MatchPlayer>,
) : Parcelable

@Parcelize
data class MatchPlayer(
    val id: String,
    val name: String,
    val shirtNumber: String?,
    val lineup: Lineup?,
) : Parcelable

/** Where a starting player stands: the formation's line and the place on it. */
@Parcelize
data class Lineup(val line: Int?, val position: Int?) : Parcelable
