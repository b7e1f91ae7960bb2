/*
 * Copies the ad injection schedule URL, the ad restrictions API URL and the skip-button disabled
 * positions from the API data source into an OrbitDependentlyDataSource, one field for each, with
 * no checks or changes to the values.
 */
package ru.welsavia.channelone.tv1player.player.model.mapper

import kotlin.jvm.JvmStatic
import ru.welsavia.channelone.tv1player.api.model.LiveStreamApiDataSource
import ru.welsavia.channelone.tv1player.player.model.OrbitDependentlyDataSource

object OrbitDependentlyDataSourceMapper {

    @JvmStatic
    fun map(liveStreamApiDataSource: LiveStreamApiDataSource): OrbitDependentlyDataSource {
        return OrbitDependentlyDataSource(
            adInjectionsScheduleUrl = liveStreamApiDataSource.adInjectionUrl,
            adRestrictionsApiUrl = liveStreamApiDataSource.restrictionsApiUrl,
            adSkipButtonDisabledPositions = liveStreamApiDataSource.adSkipButtonDisabledPositions
        )
    }
}
