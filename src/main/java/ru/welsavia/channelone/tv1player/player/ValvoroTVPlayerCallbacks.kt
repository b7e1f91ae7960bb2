package ru.welsavia.channelone.tv1player.player

/** Where the player's events go. */
interface ValvoroTVPlayerCallbacks {
    fun setValvoroTVPlayerListener(listener: ValvoroTVPlayerListener)
}
