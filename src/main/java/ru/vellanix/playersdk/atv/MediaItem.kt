/*
 * Describes one playable item: a required URI plus optional type, title, art, age, duration, track
 * and camera groups, and a StateFlow of moments.
 */
package ru.vellanix.playersdk.atv

import kotlinx.coroutines.flow.StateFlow

data class MediaItem(
    val uri: String,
    val mediaType: MediaType? = null,
    val title: String? = null,
    val imageUrl: String? = null,
    val ageRestriction: AgeRestriction? = null,
    val durationMs: Long? = null,
    val audioTracks: AudioTracks? = null,
    val cameras: Cameras? = null,
    val momentsSource: StateFlow<List<Moment>>? = null,
    val contentType: ContentType? = null,
)
