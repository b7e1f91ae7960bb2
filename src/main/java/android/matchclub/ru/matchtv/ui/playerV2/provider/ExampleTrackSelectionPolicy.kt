/*
 * Decides for each player media track whether it can be chosen freely or needs an access request,
 * and passes access requests on to subscribers. The constructor starts four collectors in the
 * given scope. Two map the video and audio selection flags from FeaturesProvider onto the
 * inherited selection availabilities, one calls invalidateTracksAvailability when the premium flag
 * changes, and one copies each new restriction list from TrackPolicyProvider into trackPolicyList.
 * trackAvailability reads the premium flag and, when it is off, matches the track against that
 * list.
 */
package android.matchclub.ru.matchtv.ui.playerV2.provider

import android.matchclub.ru.matchtv.rest.model.CheckResult
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.vellanix.playersdk.atv.AudioTrack
import ru.vellanix.playersdk.atv.Availability
import ru.vellanix.playersdk.atv.ExternalAudioTrack
import ru.vellanix.playersdk.atv.MediaTrack
import ru.vellanix.playersdk.atv.TrackSelectionPolicy
import ru.vellanix.playersdk.atv.UriParameterAudioTracks
import ru.vellanix.playersdk.atv.VideoTrack

/**
 * Функция [trackAvailability] принимает решение, можно ли показать трек или нет.
 * Доступы к медиатрекам получаем через FeaturesProvider, а список премиальных треков -
 * через TrackPolicyProvider.
 *
 * Запросы доступа к выбору трека отправляются в [accessRequests].
 */
class ExampleTrackSelectionPolicy(
    private val featuresProvider: FeaturesProvider,
    private val trackPolicy: TrackPolicyProvider,
    scope: CoroutineScope
) : TrackSelectionPolicy() {

    /**
     * No replay and one buffer slot: a request emitted while nobody collects is dropped, and with
     * a slow subscriber tryEmit fails if a request is already waiting.
     */
    private val accessRequestFlow = MutableSharedFlow<Any>(
        replay = 0,
        extraBufferCapacity = 1
    )
    val accessRequests: Flow<Any> = accessRequestFlow

    /**
     * Empty until TrackPolicyProvider emits, so until then no track counts as premium.
     */
    private val trackPolicyList : MutableList<CheckResult.QualitiesRestrictions> = mutableListOf()


    init {
        featuresProvider.isVideoTrackSelectionAllowed.onEach {
            videoTrackSelectionAvailability =
                if (it) Availability.AVAILABLE else Availability.ACCESS_REQUEST_NEEDED
        }.launchIn(scope)

        featuresProvider.isAudioTrackSelectionAllowed.onEach {
            audioTrackSelectionAvailability =
                if (it) Availability.AVAILABLE else Availability.ACCESS_REQUEST_NEEDED
        }.launchIn(scope)


        // trackAvailability reads this flag, so every change has to trigger
        // invalidateTracksAvailability.
        featuresProvider.isPremiumTrackSelectionAllowed.onEach {
            invalidateTracksAvailability()
        }.launchIn(scope)


        trackPolicy.trackNames.onEach {
            trackPolicyList.clear()
            trackPolicyList.addAll(it)
            for(res in trackPolicyList) {
                Log.d(TAG,"track " + res.name)
            }
            invalidateTracksAvailability()
        }.launchIn(scope)

    }

    /**
     * Premium permission overrides the list; without it, only tracks that isPremiumTrack matches
     * need a request.
     */
    override fun trackAvailability(mediaTrack: MediaTrack): Availability {
        return if (featuresProvider.isPremiumTrackSelectionAllowed.value) {
            Availability.AVAILABLE
        } else {
            if (isPremiumTrack(mediaTrack)) {
                Availability.ACCESS_REQUEST_NEEDED
            } else {
                Availability.AVAILABLE
            }
        }
    }

    private fun fireAccessRequestEvent(requestedFeature: Any) {
        Log.d(TAG,"fireAccessRequestEvent")
        accessRequestFlow.tryEmit(requestedFeature)
    }

    /**
     * For a per-track request the MediaTrack itself is the payload, unlike the Int codes sent for
     * selection-level requests.
     */
    override fun onAccessToTrackRequested(mediaTrack: MediaTrack) {
        Log.d(TAG,"fireAccessRequestEvent")
        accessRequestFlow.tryEmit(mediaTrack)
    }

    override fun onAccessToAudioTrackSelectionRequested() {
        fireAccessRequestEvent(AUDIOTRACK)
    }

    override fun onAccessToVideoTrackSelectionRequested() {
        fireAccessRequestEvent(VIDEOTRACK)
    }

    private fun isPremiumTrack(track: MediaTrack): Boolean {
        Log.d(TAG,"MediaTrack title = " + track.title)
        return when (track) {
            is ExternalAudioTrack -> {

                // Only a UriParameterAudioTracks.Track carries a parameter; for any other track
                // par is null and matches no entry unless an entry name is null too.
                val par: String? = (track.track as? UriParameterAudioTracks.Track)?.parameterValue
                Log.d(TAG,"ExternalAudioTrack -> " + track.title + " , " + par)

                val isPremiumTrk = trackPolicyList.any {
                    it.purpose == "commentator" && it.name == par
                }

                val isPremiumAudioTrack = trackPolicyList.any {
                    it.purpose == "audio" && it.name == par
                }

                Log.d(TAG,"ExternalAudioTrack is prem = " + isPremiumTrk)
                // An entry with purpose commentator or audio whose name equals par makes the track
                // premium; this return leaves the function directly.
                return isPremiumTrk || isPremiumAudioTrack
            }

            is AudioTrack -> {
                Log.d(TAG,"AudioTrack -> " + track.title)
                false
            }

            is VideoTrack -> {
                Log.d(TAG,"VideoTrack -> " + track.title)
                Log.d(TAG,"VideoTrack -> " + track.height)
                Log.d(TAG,"VideoTrack -> " + track.width)

                val isPremiumTrk = trackPolicyList.any {
                    // Height comes first: height 1080 and width 1920 give "1080x1920", and only
                    // that exact string matches.
                    it.purpose == "video" && it.resolution == track.height.toString() + "x" + track.width.toString()
                }
                isPremiumTrk
            }

        }
    }

    companion object {
        const val TAG = "ExampleTrackSelectionPolicy"

        /**
         * Payloads that the audio and video selection callbacks send on accessRequests.
         */
        val AUDIOTRACK = 1
        val VIDEOTRACK = 2
        val TRACK = 3
    }

}
