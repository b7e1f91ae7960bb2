package nskobfuscated.model

import com.zentafen.club.data.model.TournamentTableRows

/** A tournament's table: its groups of rows, and the ids of the rows drawn highlighted. */
data class TournamentTableContent(
    val tables: List<TournamentTableRows>,
    val highlightedIds: Set<String>
)
