/*
 * Pairs a tab kind with the title shown for it.
 */
package com.zentafen.club.data.model

class MatchTab(
    val type: MatchTabType,
    val title: String
)
