/*
 * Returns the table rows it is given, unchanged.
 */
package nskobfuscated.mapper

import com.zentafen.club.data.model.TournamentTableRows

class TableRowsMapper {
    fun toTableRows(rows: TournamentTableRows): TournamentTableRows = rows
}
