/*
 * Closed set of video quality choices, each a singleton object with no data.
 */
package ru.welsavia.channelone.tv1player.entities

sealed class Quality {

    object Auto : Quality()
    object q240p : Quality()
    object q360p : Quality()
    object q480p : Quality()
    object q720p : Quality()
    object q1080p : Quality()

    companion object {
        fun getList(): List<Quality> {
            // Ordered from highest resolution down, with Auto last.
            return listOf(q1080p, q720p, q480p, q360p, q240p, Auto)
        }
    }
}
