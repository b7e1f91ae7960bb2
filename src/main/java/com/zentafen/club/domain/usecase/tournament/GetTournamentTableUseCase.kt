/*
 * Loads the tournament tables for a tournament, optionally narrowed to a tour and a discipline. It
 * bundles them with column widths computed for the screen width. The flow matches the leadership
 * use case, but the tables come straight from the tournament repository.
 */
package com.zentafen.club.domain.usecase.tournament

import com.zentafen.club.domain.repository.TournamentRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import nskobfuscated.table.TableData

class GetTournamentTableUseCase(
    private val tournamentRepository: TournamentRepository,
    private val getTournamentTabWidthsUseCase: GetTournamentTabWidthsUseCase
) : UseCaseUnary<GetTournamentTableUseCase.Params, TableData>() {
    data class Params(
        val tournamentId: Int,
        val screenWidth: Int,
        val tourId: String? = null,
        val disciplineId: String? = null
    )

    override suspend fun execute(params: Params): TableData {
        val tables = tournamentRepository.getTournamentTable(
            params.tournamentId,
            params.tourId,
            params.disciplineId
        )
        val widths =
            getTournamentTabWidthsUseCase.execute(GetTournamentTabWidthsUseCase.Params(tables, params.screenWidth))
        return TableData(tables, widths)
    }
}
