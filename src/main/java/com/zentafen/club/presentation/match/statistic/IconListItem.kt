package com.zentafen.club.presentation.match.statistic

/** An icon of the goal statistics: one goal's picture. */
sealed class IconListItem {
    data class IconItem(val url: String) : IconListItem()
}
