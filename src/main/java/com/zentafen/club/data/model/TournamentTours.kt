/*
 * Groups two lists of tour items, one for tours and one for disciplines.
 */
package com.zentafen.club.data.model

data class TournamentTours(
    val tours: List<TournamentTourItem>,
    val disciplines: List<TournamentTourItem>
)
