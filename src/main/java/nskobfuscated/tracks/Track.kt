package nskobfuscated.tracks

import com.google.android.exoplayer2.source.TrackGroup

/**
 * A track the user can choose: one of the stream's own ([ExoTrack]) or an external one named by
 * the media item ([ExternalTrack]).
 */
sealed class Track {
    abstract val id: Long
    abstract val isSupported: Boolean
    abstract val isAccessRequestNeeded: Boolean

    /** Whether the device can play this track. */
    fun isAvailable(): Boolean = isSupported
}

/**
 * A track of the stream: the track at [trackIndex] of [mediaTrackGroup].
 */
data class ExoTrack(
    override val id: Long,
    val label: String,
    override val isSupported: Boolean,
    override val isAccessRequestNeeded: Boolean,
    val mediaTrackGroup: TrackGroup,
    val trackIndex: Int,
) : Track()

/**
 * An external track of the media item: the entry [trackId] of the group [groupId], chosen by
 * putting it into the stream's URI.
 */
data class ExternalTrack(
    override val id: Long,
    val name: String,
    override val isSupported: Boolean,
    override val isAccessRequestNeeded: Boolean,
    val groupId: String,
    val trackId: String,
) : Track()
