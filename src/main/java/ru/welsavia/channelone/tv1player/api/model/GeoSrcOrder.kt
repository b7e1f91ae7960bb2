/*
 * Data class pairing geo codes with an ordered list of VideoType values; equality compares both
 * lists.
 */
package ru.welsavia.channelone.tv1player.api.model

import ru.welsavia.channelone.tv1player.player.model.VideoType

data class GeoSrcOrder(
    val geo: List<String>,
    val srcOrder: List<VideoType>
)
