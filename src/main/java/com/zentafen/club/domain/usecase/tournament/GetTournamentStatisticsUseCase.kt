/*
 * Flattens every statistics table of a tournament into a list of cell rows. Each table gives one
 * header row: a TABLE_TITLE cell followed by one STATISTICS_TITLE cell per column key. Each table
 * also gives one ROW_ITEM row per entry. Column widths are computed up front by a separate use
 * case and indexed first by table and then by column. Each cell carries its width in value.
 */
package com.zentafen.club.domain.usecase.tournament

import com.zentafen.club.domain.repository.TournamentRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import nskobfuscated.table.StatisticsCell

class GetTournamentStatisticsUseCase(
    private val tournamentRepository: TournamentRepository,
    private val getTournamentStatisticsTabWidthsUseCase: GetTournamentStatisticsTabWidthsUseCase
) : UseCaseUnary<GetTournamentStatisticsUseCase.Params, List<List<StatisticsCell>>>() {
    data class Params(val tournamentId: Int, val screenWidth: Int)

    override suspend fun execute(params: Params): List<List<StatisticsCell>> {
        /**
         * Index of the current table in tabWidths. It is advanced only at the end of each outer
         * pass, so it stays in step with the order of allStats.
         */
        var i = 0
        val allStats = tournamentRepository.getTournamentStatistics(params.tournamentId)
        val tabWidths = getTournamentStatisticsTabWidthsUseCase.execute(
            GetTournamentStatisticsTabWidthsUseCase.Params(
                tournamentStatistics = allStats,
                screenWidth = params.screenWidth
            )
        )

        // Width 0 of each table is the first column; the statistic columns follow from 1 on.
        val result = mutableListOf<List<StatisticsCell>>()
        for (tournamentStatistics in allStats) {
            result.add(
                listOf(
                    StatisticsCell(
                        text = tournamentStatistics.title,
                        itemType = StatisticsTableItemType.TABLE_TITLE,
                        value = tabWidths[i][0].toInt(),
                    )
                ) + tournamentStatistics.statisticsColumns.let { col ->
                    var j = 0
                    // Because ++j increments before reading, three columns read widths 1, 2 and 3.
                    col.map {
                        StatisticsCell(
                            text = it.key,
                            itemType = StatisticsTableItemType.STATISTICS_TITLE,
                            value = tabWidths[i][++j].toInt()
                        )
                    }
                }
            )

            for (row in tournamentStatistics.rows) {
                result.add(
                    listOf(
                        StatisticsCell(
                            text = if (row.nickname.isNullOrBlank()) row.name else row.nickname,
                            itemType = StatisticsTableItemType.ROW_ITEM,
                            teamPhoto = row.teamLogo,
                            playerPhoto = row.photo,
                            value = tabWidths[i][0].toInt()
                        )
                    ) + row.statistics.let { col ->
                        var k = 0
                        // k restarts at 0 for every row. Row cells therefore reuse the header's
                        // widths by position, so the n-th statistic lines up with the n-th column
                        // key.
                        col.map {
                            StatisticsCell(
                                text = it.value,
                                itemType = StatisticsTableItemType.ROW_ITEM,
                                value = tabWidths[i][++k].toInt()
                            )
                        }
                    }
                )
            }
            i++
        }
        /**
         * All tables share one flat list. A row starting with a TABLE_TITLE cell marks where each
         * table begins.
         */
        return result
    }
}
