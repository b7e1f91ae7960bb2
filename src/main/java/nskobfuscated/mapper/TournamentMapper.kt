package nskobfuscated.mapper

import com.zentafen.club.data.model.Sport
import com.zentafen.club.data.model.SportTournaments
import com.zentafen.club.data.model.Tournament

/** Tournaments and sports from the backend; a sport without a name is left out of the sport list. */
class TournamentMapper {
    fun toTournament(tournament: Tournament?): Tournament = checkNotNull(tournament) { "no tournament" }

    fun toSport(sport: Sport): Sport? = sport.takeUnless { it.name.isNullOrBlank() }

    fun toSportTournaments(group: SportTournaments): SportTournaments = group
}
