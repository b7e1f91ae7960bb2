/*
 * Keeps capping settings and picks one stream variant for a requested quality. The setters only
 * store values. select runs filterByRules, which drops null entries. When auto capping is on or a
 * forced bitrate is set, filterByRules also keeps only streams within the stored resolution and
 * forced bitrate, sorted by descending bitrate. select then returns the first remaining stream
 * whose height or width equals the quality's pixel count. getMaxBitrate and getMaxResolution
 * report the active caps separately and take no part in selection.
 */
package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.entities.Quality
import ru.welsavia.channelone.tv1player.entities.VideoProperties

internal class QualityRules {
    /**
     * Unbounded default, so nothing is capped by resolution until setMaxResolution is called.
     */
    private var autoCappingMaxResolution: Resolution = Resolution(height = Int.MAX_VALUE, width = Int.MAX_VALUE)

    fun setAutoCappingIsEnabled(isAutoCappingEnabled: Boolean) {
        this.isAutoCappingEnabled = isAutoCappingEnabled
    }

    fun setMaxBitrateForAutoQuality(bitrate: Int) {
        maxBitrateForAutoQuality = bitrate
    }

    fun setMaxResolution(height: Int, width: Int) {
        autoCappingMaxResolution = Resolution(height, width)
    }

    /**
     * The stored cap is kept while auto capping is disabled and is returned again once it is
     * re-enabled.
     */
    fun getMaxResolution(): Resolution {
        return if (isAutoCappingEnabled.not()) {
            Resolution(height = Int.MAX_VALUE, width = Int.MAX_VALUE)
        } else {
            autoCappingMaxResolution
        }
    }

    fun setForceCappingBitrate(bitrate: Int?) {
        forceCappingBitrate = bitrate
    }

    fun setAestheteCappingBitrate(bitrate: Int?) {
        aestheteCappingBitrate = bitrate
    }

    private fun filterByRules(videoProps: List<VideoProperties>?): List<VideoProperties> {
        if (videoProps == null) return emptyList()

        // With no capping active, entries keep their input order instead of being sorted by
        // bitrate.
        if (!isAutoCappingEnabled && forceCappingBitrate == null) {
            return videoProps.filterNotNull()
        }

        // Keep streams within the resolution and bitrate caps, highest bitrate first
        return videoProps
            .asSequence()
            .filterNotNull()
            .filter {
                // Both width and height are compared against the cap.
                it.width <= autoCappingMaxResolution.width && it.height <= autoCappingMaxResolution.height
            }
            .filter {
                // A null forced cap lets every bitrate through.
                forceCappingBitrate?.let { maxBitrate -> it.bitrate <= maxBitrate } ?: true
            }
            .sortedByDescending { it.bitrate }
            .toList()
    }

    private var forceCappingBitrate: Int? = null
    private var maxBitrateForAutoQuality: Int = Int.MAX_VALUE
    private var aestheteCappingBitrate: Int? = null
    private var isAutoCappingEnabled: Boolean = true

    fun getMaxBitrate(): Int {
        // Force capping outranks aesthete capping; with neither set, enabled auto capping reports
        // the auto-quality cap.
        return when {
            forceCappingBitrate != null -> forceCappingBitrate
            aestheteCappingBitrate != null -> aestheteCappingBitrate
            isAutoCappingEnabled -> maxBitrateForAutoQuality
            else -> Int.MAX_VALUE
        }!!
    }

    fun select(quality: Quality?, videoProps: List<VideoProperties>?): VideoProperties? {
        val videoPropsByRules = filterByRules(videoProps)

        if (videoPropsByRules.isEmpty()) return null

        // A null or unlisted quality returns null even when streams remain.
        val qualityHeight = when (quality) {
            Quality.q1080p -> 1080
            Quality.q720p -> 720
            Quality.q480p -> 480
            Quality.q360p -> 360
            Quality.q240p -> 240
            else -> return null
        }

        // Width is matched too, so a 720x1280 stream satisfies q720p; when the list is sorted, the
        // highest-bitrate match wins.
        return videoPropsByRules.firstOrNull {
            it.height == qualityHeight || it.width == qualityHeight
        }
    }

    data class Resolution(val height: Int, val width: Int)
}
