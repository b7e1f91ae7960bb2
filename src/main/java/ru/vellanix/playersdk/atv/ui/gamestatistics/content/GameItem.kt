/*
 * The base for every list row. Each row type passes its constant here, and the adapter uses it as
 * the view type.
 */
package ru.vellanix.playersdk.atv.ui.gamestatistics.content

sealed class GameItem(open val id: String, open val type: Int) {
    companion object {
        const val TYPE_STATISTICS_ITEM = 0
        const val TYPE_EVENT_ITEM = 1
        const val TYPE_PLAYER_ITEM = 2
        const val TYPE_HEADER = 3
    }
}
