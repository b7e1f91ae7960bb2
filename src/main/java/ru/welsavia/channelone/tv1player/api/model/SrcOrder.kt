/*
 * Pairs geo-specific source orders with a main ordered list of video types, and supplies a default
 * in which MPDP comes first, then MPD, then HLS.
 */
package ru.welsavia.channelone.tv1player.api.model

import ru.welsavia.channelone.tv1player.player.model.VideoType

data class SrcOrder(
    val geoSrcOrders: List<GeoSrcOrder>,
    val mainSrcOrder: List<VideoType>
) {

    companion object {
        /**
         * Has no geo orders, so only the default main order applies.
         */
        fun completeDefaultSrcOrder() = SrcOrder(
            emptyList(),
            defaultSourceOrder()
        )

        /**
         * Порядок источников видео по умолчанию
         */
        fun defaultSourceOrder(): List<VideoType> = listOf(
            VideoType.MPDP,
            VideoType.MPD,
            VideoType.HLS
        )
    }
}
