/*
 * Lazily builds one P2P segment-delivery setup and caches the TeleportApi and data source factory
 * in static fields. The Teleport configuration gets callbacks that read the buffered duration and,
 * from each segment or its URI, decide acceptance, source, timeslot, quality and type. The first
 * call fixes this setup; later calls return the cached factory and ignore their arguments until
 * release clears both fields.
 */
package ru.welsavia.channelone.tv1player.p2p

import android.annotation.SuppressLint
import android.content.Context
import com.dorsaren.core.SegmentQuality
import com.dorsaren.core.SegmentSource
import com.dorsaren.core.SegmentType
import com.dorsaren.core.TeleportApi
import com.dorsaren.core.TeleportConfiguration
import com.dorsaren.sdk.TeleportDataSourceFactory
import ru.welsavia.channelone.tv1player.p2p.model.ValvoroTeleportConfiguration
import ru.welsavia.channelone.tv1player.util.Loggi

/**
 * TeleportApi is built with a Context and held in a static field, so release is what drops it.
 */
@SuppressLint("StaticFieldLeak")
object TeleportInstanceHolder {

    private var teleportDataSourceFactory: TeleportDataSourceFactory? = null
    private var teleportApi: TeleportApi? = null

    fun getTeleportDataSourceFactory(
        valvoroTeleportConfiguration: ValvoroTeleportConfiguration,
        totalBufferedDuration: () -> Long,
        context: Context,
    ): TeleportDataSourceFactory {
        return teleportDataSourceFactory ?: run {
            val configuration = TeleportConfiguration.Builder(
                valvoroTeleportConfiguration.apiKey.orEmpty()
            ).setBufferSizeGetter {
                // Logs the buffered duration each time Teleport asks for it.
                totalBufferedDuration().also {
                    Loggi.w("P2P_2", it.toString())
                }
            }.setSegmentAcceptor { segment ->
                valvoroTeleportConfiguration.segmentTypes.any {
                    // Accepted when the segment's string form contains any configured type; an
                    // empty list accepts nothing.
                    segment.toString().contains(it)
                }
            }.setSegmentResolver { uri, _, _ ->
                if (uri.path?.substringAfterLast('/')?.contains("init", true) == true) {
                    SegmentSource.CDN
                } else {
                    SegmentSource.TELEPORT
                }
            }.setTimeslotParser { uri ->
                val lastPathSegment = uri.lastPathSegment ?: return@setTimeslotParser 0L
                // The timeslot is the last run of digits in the file name without extension
                val digitSequences = Regex("\\d+")
                    .findAll(lastPathSegment.substringBeforeLast('.', lastPathSegment))
                    .map { it.value }
                    .toList()
                (if (digitSequences.isNotEmpty()) digitSequences.last() else "").toLongOrNull() ?: 0L
            }.setQualityGetter {
                // First match wins, and "tracks-v1" also matches "tracks-v10".
                when {
                    it.path?.contains("tracks-v1") == true -> SegmentQuality.Q240P
                    it.path?.contains("tracks-v2") == true -> SegmentQuality.Q360P
                    it.path?.contains("tracks-v3") == true -> SegmentQuality.Q480P
                    it.path?.contains("tracks-v4") == true -> SegmentQuality.Q720P
                    it.path?.contains("tracks-v5") == true -> SegmentQuality.Q1080P
                    else -> SegmentQuality.UNKNOWN
                }
            }.setSegmentTypeGetter {
                if (it.path == null) {
                    SegmentType.UNKNOWN
                } else {
                    // The first map entry with a path fragment found in the URI path gives the
                    // type.
                    valvoroTeleportConfiguration.segmentTypesV2.entries.find { (_, paths) ->
                        paths.any { path -> it.path!!.contains(path) }
                    }?.key ?: SegmentType.UNKNOWN
                }
            }.setUrlCleaner {
                // Query and host are dropped, so segments are matched by path alone.
                it.path.orEmpty()
            }.apply {
                valvoroTeleportConfiguration.scriptUrl?.let {
                    // A null or empty scriptUrl skips setScriptUrl.
                    if (it.isNotEmpty())
                        setScriptUrl(valvoroTeleportConfiguration.scriptUrl)
                }
            }.build()

            teleportApi = TeleportApi(context, configuration)
            TeleportDataSourceFactory(checkNotNull(teleportApi))
        }.also { teleportDataSourceFactory = it }
    }

    fun release() {
        teleportApi?.release()
        // Clearing both fields makes the next get call build a fresh instance.
        teleportDataSourceFactory = null
        teleportApi = null
    }
}
