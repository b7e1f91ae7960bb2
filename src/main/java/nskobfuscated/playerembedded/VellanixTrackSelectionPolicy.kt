/*
 * Answers the player's track questions from restrictions fixed at construction: a video track is
 * gated by its height, audio and external tracks by the audio-tracks feature. Every access
 * request, whichever overload the player calls, ends in one emission on the shared flow the screen
 * collects.
 */
package nskobfuscated.playerembedded

import com.zentafen.club.data.model.PlayerFeatureRestriction
import com.zentafen.club.data.model.PlayerFeatureRestrictionType
import com.zentafen.club.data.model.PlayerQualityRestriction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import nskobfuscated.policies.TrackSelectionPolicy
import nskobfuscated.tracks.AudioTrackOption
import nskobfuscated.tracks.ExternalTrackOption
import nskobfuscated.tracks.TrackOption
import nskobfuscated.tracks.VideoTrackOption
import ru.vellanix.playersdk.policies.Availability

/**
 * The phone's track policy: audio tracks need access when the media restricts them, and video
 * above the lowest height a quality restriction allows needs access. An access request is
 * reported through [trackRestrictionChanges].
 */
class VellanixTrackSelectionPolicy(
    featureRestrictions: List<PlayerFeatureRestriction>,
    qualityRestrictions: List<PlayerQualityRestriction>,
) : TrackSelectionPolicy() {

    private val audioRestricted = featureRestrictions.any { it.name == PlayerFeatureRestrictionType.AUDIO_TRACKS }
    /**
     * The lowest restricted height is the cap, and restrictions without a height are skipped; e.g.
     * 720 and 480 give 480, so a 720p track needs access. With no heights the cap is null and all
     * video is available.
     */
    private val maxHeight = qualityRestrictions.mapNotNull { it.heightResolution }.minOrNull()
    /**
     * One spare slot lets tryEmit succeed while a collector is busy; a second request before
     * collection is dropped.
     */
    private val accessRequests = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    fun trackRestrictionChanges(): Flow<Unit> = accessRequests

    override fun getAvailability(option: TrackOption): Availability = when (option) {
        is VideoTrackOption -> if (maxHeight != null && option.height > maxHeight) Availability.ACCESS_REQUEST_NEEDED else Availability.AVAILABLE
        is AudioTrackOption, is ExternalTrackOption -> audioTrackAvailability()
    }

    /**
     * The option is not passed on: a track request is the same single signal.
     */
    override fun requestAccess(option: TrackOption) = requestAccess()

    override fun audioTrackAvailability(): Availability =
        if (audioRestricted) Availability.ACCESS_REQUEST_NEEDED else Availability.AVAILABLE

    override fun requestAccess() {
        accessRequests.tryEmit(Unit)
    }
}
