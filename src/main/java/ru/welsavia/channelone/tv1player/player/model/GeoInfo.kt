package ru.welsavia.channelone.tv1player.player.model

/** Country and region the streams API placed the viewer in. */
data class GeoInfo(val country: String, val geo: String) {
    companion object {
        @JvmStatic
        fun createEmptyGeoInfo() = GeoInfo("", "")
    }
}
