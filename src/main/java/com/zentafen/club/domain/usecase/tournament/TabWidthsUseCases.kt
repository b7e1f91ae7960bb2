package com.zentafen.club.domain.usecase.tournament

import com.zentafen.club.data.model.TournamentStatisticsTables
import com.zentafen.club.data.model.TournamentTableRows
import com.zentafen.club.domain.usecase.base.UseCaseUnary

/**
 * Column widths of tables on a screen screenWidth pixels wide: each column after the first is as
 * wide as its longest text (a fortieth of the screen a character, two more for the gap), the first
 * (the names) takes the rest, at least a third of the screen.
 */
internal fun columnWidths(columns: List<List<String?>>, screenWidth: Int): List<Float> {
    val unit = screenWidth / 40f
    val others = columns.drop(1).map { cells -> ((cells.maxOfOrNull { it?.length ?: 0 } ?: 0) + 2) * unit }
    return listOf(maxOf(screenWidth - others.sum(), screenWidth / 3f)) + others
}

/** The widths of a tournament's standings tables, one list a table. */
class GetTournamentTabWidthsUseCase : UseCaseUnary<GetTournamentTabWidthsUseCase.Params, List<List<Float>>>() {
    data class Params(val tables: List<TournamentTableRows>, val screenWidth: Int)

    override suspend fun execute(params: Params): List<List<Float>> = params.tables.map { table ->
        val count = table.rows.maxOfOrNull { it.columns.size } ?: 0
        columnWidths(List(count) { i -> table.rows.map { it.columns.getOrNull(i)?.title } }, params.screenWidth)
    }
}

/** The widths of a tournament's statistics tables: the names' column, then one a statistic. */
class GetTournamentStatisticsTabWidthsUseCase :
    UseCaseUnary<GetTournamentStatisticsTabWidthsUseCase.Params, List<List<Float>>>() {
    data class Params(val tournamentStatistics: List<TournamentStatisticsTables>, val screenWidth: Int)

    override suspend fun execute(params: Params): List<List<Float>> = params.tournamentStatistics.map { table ->
        val names = table.rows.map { it.nickname ?: it.name }
        val columns = table.statisticsColumns.mapIndexed { i, column ->
            listOf(column.key) + table.rows.map { it.statistics.getOrNull(i)?.value }
        }
        columnWidths(listOf(names) + columns, params.screenWidth)
    }
}
