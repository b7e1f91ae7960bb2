package nskobfuscated.olympiaddata

import com.zentafen.club.data.model.TournamentTableRows

/** An olympiad's medal table: its groups of rows, and the places that take a medal (their rows are marked). */
data class OlympiadMedalsData(
    val table: List<TournamentTableRows>,
    val places: List<Int>,
)
