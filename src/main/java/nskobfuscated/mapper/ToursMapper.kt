/*
 * Returns the tours as is; null throws IllegalStateException.
 */
package nskobfuscated.mapper

import com.zentafen.club.data.model.TournamentTours

class ToursMapper {
    fun toTournamentTours(tours: TournamentTours?): TournamentTours = checkNotNull(tours) { "no tours" }
}
