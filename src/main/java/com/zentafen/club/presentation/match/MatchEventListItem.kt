package com.zentafen.club.presentation.match

import nskobfuscated.matchscreen.EventEntry

/** A row of the match's events: a period's header, or a home and an away event side by side. */
sealed class MatchEventListItem {
    data class Header(val title: String) : MatchEventListItem()

    data class Row(val left: EventEntry?, val right: EventEntry?) : MatchEventListItem()
}
