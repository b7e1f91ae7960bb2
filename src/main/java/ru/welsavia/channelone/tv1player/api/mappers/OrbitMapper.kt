/*
 * Converts the orbit API model into the player's Orbit in a single constructor call, replacing
 * each missing string or list with an empty one so readers of Orbit need no null checks for those
 * fields.
 */
package ru.welsavia.channelone.tv1player.api.mappers

import ru.welsavia.channelone.tv1player.api.entries.OrbitApiModel
import ru.welsavia.channelone.tv1player.api.model.Orbit

/** Orbit (regional variant of the stream) of the remote config, with empty values for what it lacks. */
internal object OrbitMapper {
    /**
     * Two fields differ: streamsApiV2Url stays nullable, so its absence can still be told apart,
     * and a missing epgId becomes Orbit.UNKNOWN_EPG_ID rather than a plain default number.
     */
    fun map(model: OrbitApiModel): Orbit = Orbit(
        restrictionsApiUrl = model.restrictionsApiUrl.orEmpty(),
        timezones = model.timezones.orEmpty(),
        regionIsoCode = model.regionIsoCode.orEmpty(),
        geoNameIds = model.geoNameIds.orEmpty(),
        adInjectionsUrl = model.adInjectionsUrl.orEmpty(),
        epgApiUrl = model.epgApiUrl.orEmpty(),
        streamsApiUrl = model.streamsApiUrl.orEmpty(),
        streamsApiV2Url = model.streamsApiV2Url,
        title = model.title.orEmpty(),
        tnsHeartbeatUrl = model.tnsHeartbeatUrl.orEmpty(),
        epgId = model.epgId ?: Orbit.UNKNOWN_EPG_ID,
        adSkipButtonDisabledPositions = model.getAdSkipButtonDisabledPositions()
    )
}
