package ru.welsavia.channelone.tv1player.player

/** Told when the main stream starts and stops buffering. */
interface BufferingPlayerListener {
    fun onBufferingStart()

    fun onBufferingEnd()
}
