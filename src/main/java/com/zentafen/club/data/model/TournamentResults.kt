/*
 * Holds a tournament's display fields, result compilations and optional parent tournament, and
 * compares instances through Similarable.
 */
package com.zentafen.club.data.model

data class TournamentResults(
    val id: Int,
    val logo: String,
    val name: String,
    val subtitle: String,
    val kind: TournamentKind,
    val backgroundImage: String?,
    val results: List<ResultCompilation>,
    val parentTournament: Tournament?
) : Similarable<TournamentResults> {
    override fun areItemsTheSame(other: TournamentResults): Boolean {
        // Data-class equality, comparing all eight properties.
        return other == this
    }

    override fun areContentsTheSame(other: TournamentResults): Boolean {
        // Matches on id alone, ignoring every other field.
        return other.id == id
    }
}
