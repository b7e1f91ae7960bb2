/*
 * Returns the tournament results it is given, unchanged.
 */
package nskobfuscated.mapper

import com.zentafen.club.data.model.TournamentResults

class ResultsMapper {
    fun map(results: TournamentResults): TournamentResults = results
}
