/*
 * Sealed set of four result entry kinds, wrapping a match, a championship result or a table. A
 * when over them needs no else branch.
 */
package com.zentafen.club.data.model

sealed class ResultCompilation : Similarable<ResultCompilation> {

    data class Team(val match: Match) : ResultCompilation()

    data class Individual(val match: Match) : ResultCompilation()

    data class Leadership(val result: ResultChampionshipInfo) : ResultCompilation()

    data class LeadershipTable(val table: TournamentTableRows) : ResultCompilation()

    /**
     * Two entries are the same item only if they share a subclass and an id. Any two
     * LeadershipTable entries count as one item, since no id is compared for them.
     */
    override fun areItemsTheSame(other: ResultCompilation) = when (this) {
        is Team -> other is Team && this.match.id == other.match.id
        is Individual -> other is Individual && this.match.id == other.match.id
        is Leadership -> other is Leadership && this.result.id == other.result.id
        is LeadershipTable -> other is LeadershipTable
    }

    override fun areContentsTheSame(other: ResultCompilation) = this == other
}
