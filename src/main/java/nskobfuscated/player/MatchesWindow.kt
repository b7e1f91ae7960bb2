package nskobfuscated.player

/** A screen that shows a player; a player link for the player it tracks is not opened again. */
interface MatchesWindow {
    fun isTrackingThePlayer(playerId: String?): Boolean
}
