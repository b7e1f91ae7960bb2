package nskobfuscated.table

import com.zentafen.club.data.model.TournamentTableRows
import com.zentafen.club.domain.usecase.tournament.StatisticsTableItemType

/** A tournament's tables and, for each, its columns' widths in pixels. */
data class TableData(val tables: List<TournamentTableRows>, val widths: List<List<Float>>)

/** One cell of a statistics table: its text, its kind, its width in pixels and the row's photos. */
data class StatisticsCell(
    val text: String?,
    val itemType: StatisticsTableItemType,
    val value: Int,
    val teamPhoto: String? = null,
    val playerPhoto: String? = null,
)
