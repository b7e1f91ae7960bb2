/*
 * Builds the statistics collectors for one media item and later fills in their configurations from
 * a Player. createStatisticCollectors returns a webcaster collector and a MatchTv collector whose
 * parameter supplier captures the given mediaId and state. setStatisticsConfigurationData then
 * walks the Player's collectors and gives each known type a configuration built from the user ids
 * and URLs.
 */
package ru.vellanix.playersdk.atv.sample.statistics

import android.content.Context
import android.util.Log
import ru.vellanix.playersdk.atv.MediaItem
import ru.vellanix.playersdk.atv.Player
import ru.vellanix.playersdk.atv.statistics.StatisticsCollector
import ru.vellanix.playersdk.atv.statistics.matchtv.MatchTvStatisticConfiguration
import ru.vellanix.playersdk.atv.statistics.matchtv.MatchTvStatisticsCollector
import ru.vellanix.playersdk.atv.statistics.matchtv.MediaStateCode
import ru.vellanix.playersdk.atv.statistics.matchtv.MediaStatisticsParameters
import ru.vellanix.playersdk.atv.statistics.matchtv.WebcasterId
import ru.vellanix.playersdk.atv.statistics.webcaster.WebcasterStatisticConfiguration
import ru.vellanix.playersdk.atv.statistics.webcaster.WebcasterStatisticsCollector

/**
 * These fixed event endpoints go into every MatchTv configuration, while the webcaster
 * configuration takes its URL from the caller.
 */
private const val HEARTBEAT_EVENT_URL: String =
    "https://stats.example/app/HEARTBEAT_APP_ID/heartbeat"
private const val VIEW_EVENT_URL: String =
    "https://stats.example/app/VIEW_APP_ID/view"
private const val GENERIC_EVENT_URL: String =
    "https://stats.example/etc/EVENT_APP_ID/event"

private const val WEBCASTER_STAT_URL = "https://webcaster-stats.example"
private const val WEBCASTER_APP_ID = "WEBCASTER_APP_ID_PLACEHOLDER"

fun createStatisticCollectors(
    context: Context,
    mediaId: Long,
    state: MediaStateCode
): List<StatisticsCollector> {
    // Each call creates new collector instances, so the suppliers of two media items never share
    // captured values.
    return listOf(
        webcasterStatistics(),
        matchTvStatistics(mediaId, state),
    )
}

private fun webcasterStatistics(): StatisticsCollector {
    return WebcasterStatisticsCollector()
}

/**
 * The supplier built here uses the mediaId and state passed to this call, so each collector
 * reports its own media.
 */
private fun matchTvStatistics(mediaId: Long, state: MediaStateCode): StatisticsCollector {
    // The constructor gets a lambda that returns wall-clock time in milliseconds.
    return MatchTvStatisticsCollector(
        { System.currentTimeMillis() }
    ).apply {
        // The supplier builds parameters from the mediaId and state of this collector.
        mediaStatisticsParametersSupplier = ({ mediaItem -> matchTvMediaStatParameters(mediaItem, mediaId, state) })
    }
}

/**
 * Logs all three inputs at debug level under the tag SSS, then wraps mediaId in WebcasterId and
 * pairs it with the captured state; mediaItem appears only in the log.
 */
private fun matchTvMediaStatParameters(
    mediaItem: ru.vellanix.playersdk.atv.MediaItem,
    mediaId: Long,
    state: MediaStateCode
): MediaStatisticsParameters {
    Log.d("SSS", "mediaItem = $mediaItem")
    Log.d("SSS", "mediaId = $mediaId")
    Log.d("SSS", "state = $state")
    return MediaStatisticsParameters(
        WebcasterId(mediaId),
        state,
    )
}

/**
 * The when has no else branch, so a collector of any other type is skipped and keeps its current
 * configuration.
 */
fun Player.setStatisticsConfigurationData (
    uid: String,
    userId: String?,
    userPassportId: String?,
    statUrl: String
) {
    Log.d("SSS", "uid = $uid")
    Log.d("SSS", "userId = $userId")
    Log.d("SSS", "userPassportId = $userPassportId")
    Log.d("SSS", "statUrl = $statUrl")
    // This reads the collector list once, so only collectors already on the Player at this point
    // get a configuration.
    val statisticsCollectors = this.statisticsCollectors
    statisticsCollectors.forEach {
        Log.d("SSS", "stats = $it")
        when (it) {
            is WebcasterStatisticsCollector -> {
                it.configuration = (
                    WebcasterStatisticConfiguration(
                        uid,
                        userId,
                        WEBCASTER_APP_ID,
                        statUrl
                    )
                )
            }
            is MatchTvStatisticsCollector -> {
                // userId and userPassportId may be null and are passed on unchanged, together with
                // the uid shared with the webcaster configuration.
                it.configuration = (
                    MatchTvStatisticConfiguration(
                        VIEW_EVENT_URL,
                        HEARTBEAT_EVENT_URL,
                        GENERIC_EVENT_URL,
                        uid,
                        userId,
                        userPassportId
                    )
                )
            }
        }
    }
}
