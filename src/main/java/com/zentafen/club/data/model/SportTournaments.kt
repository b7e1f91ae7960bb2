package com.zentafen.club.data.model

/** A sport and its tournaments, as the tournament list groups them. */
data class SportTournaments(
    val sport: Sport,
    val tournaments: List<Tournament>,
)
