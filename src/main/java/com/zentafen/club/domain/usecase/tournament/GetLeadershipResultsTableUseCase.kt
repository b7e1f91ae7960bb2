/*
 * Fetches result compilations from the results repository and keeps only their leadership tables,
 * in compilation order. Column widths for all of those tables are then computed in one call for
 * the given screen width, and both are returned together as one TableData.
 */
package com.zentafen.club.domain.usecase.tournament

import com.zentafen.club.data.model.ResultCompilation
import com.zentafen.club.domain.repository.ResultsRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import nskobfuscated.table.TableData

class GetLeadershipResultsTableUseCase(
    private val resultsRepository: ResultsRepository,
    private val getTournamentTabWidthsUseCase: GetTournamentTabWidthsUseCase
) : UseCaseUnary<GetLeadershipResultsTableUseCase.Params, TableData>() {
    data class Params(
        val tournamentId: Int,
        val tourId: String?,
        val disciplineId: String?,
        val screenWidth: Int
    )

    override suspend fun execute(params: Params): TableData {
        /**
         * The fixed arguments 100 and 0 come before the ids. Compilations with no leadership entry
         * add nothing, and a compilation with several adds each of them.
         */
        val tables = resultsRepository.getResults(
            100,
            0,
            params.tournamentId,
            params.tourId,
            params.disciplineId
        ).flatMap { compilation ->
            compilation.results.filterIsInstance<ResultCompilation.LeadershipTable>()
        }.map { it.table }

        val widths = getTournamentTabWidthsUseCase.execute(GetTournamentTabWidthsUseCase.Params(tables, params.screenWidth))
        return TableData(tables, widths)
    }

    companion object
}
