package ru.welsavia.channelone.tv1player.cast

/** Told when the stream starts and stops playing on a cast receiver. */
interface ChromeCastStreamListener {
    fun onStreamStart()

    fun onStreamStop()

    object Empty : ChromeCastStreamListener {
        override fun onStreamStart() {}
        override fun onStreamStop() {}
    }
}

/** Told whether casting can be offered now. */
fun interface ChromeCastIsAvailableListener {
    fun onChromeCastIsAvailableListener(isAvailable: Boolean)
}
