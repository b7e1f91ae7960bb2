/*
 * Holds the guide's programs in sorted order and a list of dates as Long values. EMPTY is one
 * shared instance with both lists empty.
 */
package ru.vellanix.playersdk.atv.ui.tvprogram

import ru.vellanix.playersdk.atv.TvProgram

internal data class TvProgramsData(val sortedTvPrograms: List<TvProgram>,
                                  val dates: List<Long>
) {
    companion object {
        val EMPTY: TvProgramsData = TvProgramsData(emptyList(), emptyList())
    }
}
