package nskobfuscated.player

import nskobfuscated.media.AgeRestriction
import nskobfuscated.tracks.AudioTracks
import ru.vellanix.playersdk.Camera
import ru.vellanix.playersdk.MediaType

/**
 * A media item of the player: the stream at [path] and what the player shows about it. Only the
 * path is required.
 */
data class PlayerMedia(
    val path: String,
    val type: MediaType? = null,
    val title: String? = null,
    val imageUrl: String? = null,
    val contentId: String? = null,
    val pgRating: AgeRestriction? = null,
    val durationMs: Long? = null,
    val audioTracks: AudioTracks? = null,
    val cameras: List<Camera>? = null,
)
