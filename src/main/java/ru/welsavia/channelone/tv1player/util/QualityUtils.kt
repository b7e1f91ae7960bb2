package ru.welsavia.channelone.tv1player.util

import ru.welsavia.channelone.tv1player.entities.Quality
import ru.welsavia.channelone.tv1player.entities.VideoProperties

/** Qualities offered for the stream's video tracks, and the one the viewer chose last. */
object QualityUtils {
    private val heights = listOf(
        Quality.q1080p to 1080,
        Quality.q720p to 720,
        Quality.q480p to 480,
        Quality.q360p to 360,
        Quality.q240p to 240
    )

    /** The qualities the tracks reach (by height, best first), then Auto. */
    fun qualityMapper(properties: List<VideoProperties>): List<Quality> {
        val result = heights.filter { (_, height) -> properties.any { it.height == height } }
            .map { it.first }
        return result + Quality.Auto
    }

    fun saveToSharedPreferences(quality: Quality) {
        PreferencesManager.setQuality(quality.javaClass.simpleName)
    }

    fun getFromSharedPreferences(): Quality {
        val name = PreferencesManager.getQuality()
        return Quality.getList().firstOrNull { it.javaClass.simpleName == name } ?: Quality.Auto
    }
}
