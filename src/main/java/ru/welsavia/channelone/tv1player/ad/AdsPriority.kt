/*
 * Maps a priority string to EPG or MAIN, ignoring case; any other value falls back to EPG.
 */
package ru.welsavia.channelone.tv1player.ad

sealed class AdsPriority {
    object EPG : AdsPriority()
    object MAIN : AdsPriority()


    companion object {

        fun getAdsPriority(value: String): AdsPriority = when (value.lowercase()) {
            "epg" -> EPG
            "main" -> MAIN
            else -> EPG
        }
    }
}
