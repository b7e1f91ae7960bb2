/*
 * Turns an optional teleport config entry from the API into a ValvoroTeleportConfiguration. Every
 * missing field falls back to a built-in default, so the segment lists are never null. map handles
 * the flat fields and hands the per-type map to mapSegmentTypesV2.
 */
package ru.welsavia.channelone.tv1player.p2p.mapper

import com.dorsaren.core.SegmentType
import ru.welsavia.channelone.tv1player.api.entries.SegmentTypesV2
import ru.welsavia.channelone.tv1player.api.entries.TeleportConfigEntry
import ru.welsavia.channelone.tv1player.p2p.model.ValvoroTeleportConfiguration
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver

object ValvoroTeleportConfigurationMapper {

    private val DEFAULT_SEGMENT_TYPES = listOf(
        ".ts",
        ".vtt",
        ".webvtt",
        ".mp3",
        ".aac",
        ".mp4",
        ".m4s",
        ".m4v",
        ".m4a",
        ".m4v-ttml"
    )
    private val DEFAULT_VIDEO_SEGMENTS = listOf("tracks-v")
    private val DEFAULT_AUDIO_SEGMENTS = listOf("tracks-a")
    /**
     * Used only when the whole V2 block is absent. It holds just the AUDIO and VIDEO keys, so
     * lookups for CAPTION, MIXED or OTHER return null here, unlike the five-key map built from a
     * present block.
     */
    private val DEFAULT_SEGMENT_TYPES_V2 = mapOf(
        SegmentType.AUDIO to DEFAULT_AUDIO_SEGMENTS,
        SegmentType.VIDEO to DEFAULT_VIDEO_SEGMENTS
    )

    fun map(
        teleportConfigEntry: TeleportConfigEntry?,
        apiMustacheResolver: ApiMustacheResolver? = null
    ): ValvoroTeleportConfiguration {
        return ValvoroTeleportConfiguration(
            apiKey = teleportConfigEntry?.apiKey,
            segmentTypes = teleportConfigEntry?.segmentTypes ?: DEFAULT_SEGMENT_TYPES,
            segmentTypesV2 = mapSegmentTypesV2(teleportConfigEntry?.segmentTypesV2),
            scriptUrl = if (teleportConfigEntry?.scriptUrl != null && apiMustacheResolver != null) {
                apiMustacheResolver.createValidUrl(teleportConfigEntry.scriptUrl)
            } else {
                null
            }
        )
    }

    private fun mapSegmentTypesV2(segmentTypesV2: SegmentTypesV2?): Map<SegmentType, List<String>> {
        if (segmentTypesV2 == null) return DEFAULT_SEGMENT_TYPES_V2
        // Each list falls back on its own. For example, a block with only audio set keeps the
        // default video list and gets empty caption, mixed and other lists.
        return mapOf(
            SegmentType.VIDEO to (segmentTypesV2.videoSegmentTypes ?: DEFAULT_VIDEO_SEGMENTS),
            SegmentType.AUDIO to (segmentTypesV2.audioSegmentTypes ?: DEFAULT_AUDIO_SEGMENTS),
            SegmentType.CAPTION to (segmentTypesV2.captionSegmentTypes ?: emptyList()),
            SegmentType.MIXED to (segmentTypesV2.mixedSegmentTypes ?: emptyList()),
            SegmentType.OTHER to (segmentTypesV2.otherSegmentTypes ?: emptyList())
        )
    }
}
