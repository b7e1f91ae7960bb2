/*
 * Returns the statistics tables it is given, unchanged.
 */
package nskobfuscated.mapper

import com.zentafen.club.data.model.TournamentStatisticsTables

class StatisticsTablesMapper {
    fun toStatisticsTables(tables: TournamentStatisticsTables): TournamentStatisticsTables = tables
}
