/*
 * Holds orbit data: time zones, region ISO codes, geo name ids and an EPG id.
 */
package ru.welsavia.channelone.tv1player.player.model

data class OrbitInfo(
    val timezones: List<String>,
    val regionIsoCode: List<String>,
    val geoNameIds: List<Int>,
    val epgId: Int
) {

    companion object {

        /**
         * A non-null zone becomes a one-item list and null becomes an empty list; the other lists
         * stay empty and epgId is -1.
         */
        fun createOrbitInfoFromTimeZone(timezone: String?) = OrbitInfo(
            timezones = timezone?.let { listOf(it) } ?: emptyList(),
            regionIsoCode = emptyList(),
            geoNameIds = emptyList(),
            epgId = -1
        )
    }
}
