package nskobfuscated.player

/** A screen that holds an embedded player: its state and what reloads or checks the player. */
interface PlayerCallbacks {
    val isPlayerFullscreen: Boolean
    val isCollapsed: Boolean

    fun initViewListeners()

    fun reload()

    fun isActivePlayer(playerId: String?): Boolean
}
