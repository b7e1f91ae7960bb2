package com.zentafen.club.data.model

/** A tournament the user marked (or unmarked) as a favourite interest. */
data class FavoriteTournamentData(val interestId: Int, val isFavorite: Boolean)
