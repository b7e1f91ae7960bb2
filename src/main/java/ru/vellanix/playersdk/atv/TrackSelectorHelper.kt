/*
 * Turns an ExoPlayer's track groups and selection parameters into flows of video and audio Track
 * lists, plus the selected and the currently playing track of each. While overrides are unresolved
 * (initially and after each media item transition), the first non-empty onTracksChanged builds a
 * TrackInfo per track, asks the TrackSelectionPolicy for availability, limits default overrides to
 * AVAILABLE tracks and publishes the lists. Later track and format events only refresh selection.
 * External audio tracks carried as a URI query parameter replace the player's audio tracks in the
 * audio flows, and choosing one fires onNeedChangeContentUri.
 */
package ru.vellanix.playersdk.atv

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.source.hls.HlsManifest
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import ru.vellanix.playersdk.atv.utils.addOrReplaceQueryParameter
import ru.vellanix.playersdk.atv.utils.bandwidthAttributeValue
import ru.vellanix.playersdk.atv.utils.streamInfAttributes
import ru.vellanix.playersdk.atv.utils.xtitleAttributeValue

/**
 * Preference keys for the saved max video width and height; a key is absent while that bound is
 * unconstrained.
 */
private const val PARAM_MAX_WIDTH = "width"
private const val PARAM_MAX_HEIGHT = "height"

internal class TrackSelectorHelper(private val context: Context) {

    /**
     * Swapping players moves both listeners to the new instance, so a detached player's events no
     * longer reach this helper; assigning the same instance returns early and keeps its
     * parameters.
     */
    internal var player: ExoPlayer? = null
        set(value) {
            if (field == value) {
                return
            }
            field?.removeListener(playerListener)
            field?.removeAnalyticsListener(playerAnalyticsListener)
            field = value
            field?.addListener(playerListener)
            field?.addAnalyticsListener(playerAnalyticsListener)
            // The new player's parameters are replaced by a fresh set that holds only the saved
            // size pin, so any overrides it carried are dropped.
            field?.trackSelectionParameters = loadTrackSelectorParameters()
        }

    /**
     * False initially and after each media item transition; the next non-empty onTracksChanged
     * then does the full rebuild instead of only refreshing selection.
     */
    private var isTrackSelectionOverridesResolved = false
    /**
     * Holds only the two size keys written by saveTrackSelectorParameters.
     */
    private val parametersPrefs = context.getSharedPreferences(
        "playersdk_track_selector_params",
        Context.MODE_PRIVATE
    )

    /**
     * Fired after an external audio track is chosen, or when invalidation changes the chosen one;
     * getMediaUri then yields the URI carrying the new parameter.
     */
    internal var onNeedChangeContentUri: (() -> Unit)? = null

    /**
     * The invalidation callback follows the attached policy, and the old policy is unhooked so it
     * can no longer trigger re-resolution here. Swapping policies does not itself re-evaluate
     * availability.
     */
    internal var trackSelectionPolicy: TrackSelectionPolicy? = null
        set(value) {
            if (field == value) {
                return
            }
            field?.onTrackAvailabilityInvalidatedListener = null
            field = value
            field?.onTrackAvailabilityInvalidatedListener = ::onTracksAvailabilityInvalidated
        }

    /**
     * Last external track set received; comparing the next set with it decides between rebuilding
     * externalAudioTracksInfo and only asking for availability again.
     */
    private var uriParameterAudioTracks: UriParameterAudioTracks? = null

    /**
     * Overrides that limit each type to AVAILABLE tracks, empty when nothing is restricted;
     * selectExoTrack adds them back when the user returns to automatic selection, so restricted
     * tracks stay excluded.
     */
    private var defaultVideoTrackSelectionOverrides = listOf<TrackSelectionOverride>()
    private var defaultAudioTrackSelectionOverrides = listOf<TrackSelectionOverride>()

    /**
     * Video has no external source, so the exo list is exposed directly.
     */
    private val videoExoTracks = MutableStateFlow<List<ExoTrack>>(emptyList())
    val videoTracks: Flow<List<Track>> = videoExoTracks
    /**
     * Holds the user's choice, or the sole track allowed by overrides; null means automatic
     * selection.
     */
    private val selectedVideoExoTrack = MutableStateFlow<ExoTrack?>(null)
    val selectedVideoTrack: Flow<Track?> = selectedVideoExoTrack

    /**
     * The listed track whose Format.id matches the player's current video format; it can change by
     * itself while selection is automatic.
     */
    private val currentVideoExoTrack = MutableStateFlow<ExoTrack?>(null)
    val currentVideoTrack: Flow<Track?> = currentVideoExoTrack

    private val audioExoTracks = MutableStateFlow<List<ExoTrack>>(emptyList())
    private val audioExternalTracks = MutableStateFlow<List<ExternalTrack>>(emptyList())
    /**
     * Emits the external list whenever it is non-empty, otherwise the player's audio tracks.
     */
    val audioTracks: Flow<List<Track>> = chooseTracks(audioExoTracks, audioExternalTracks)

    private val selectedAudioExoTrack = MutableStateFlow<ExoTrack?>(null)
    private val selectedAudioExternalTrack = MutableStateFlow<ExternalTrack?>(null)
    /**
     * Follows the external selection while any external tracks exist, and the exo selection
     * otherwise.
     */
    val selectedAudioTrack: Flow<Track?> =
        chooseTrack(audioExternalTracks, selectedAudioExoTrack, selectedAudioExternalTrack)

    private val currentAudioExoTrack = MutableStateFlow<ExoTrack?>(null)
    private val currentAudioExternalTrack = MutableStateFlow<ExternalTrack?>(null)
    val currentAudioTrack: Flow<Track?> =
        chooseTrack(audioExternalTracks, currentAudioExoTrack, currentAudioExternalTrack)

    /**
     * Once set by selectExoTrack, derived updates stop overwriting the selected value, even when
     * the user chose null; reset on media item transition.
     */
    private var isExoVideoTrackSelectedByUser = false
    private var isExoAudioTrackSelectedByUser = false

    /**
     * Per TrackGroup, one TrackInfo per track index; a null availability means the policy has not
     * been asked yet. Rebuilt only on full resolution, so groups that appear later are missing and
     * count as NOT_AVAILABLE when a policy is set.
     */
    private var tracksInfoMap = mapOf<TrackGroup, Array<TrackInfo>>()
    /**
     * Indexed like UriParameterAudioTracks.tracks, unlisted tracks included; an ExternalTrack's id
     * is its index here.
     */
    private var externalAudioTracksInfo = arrayOf<TrackInfo>()

    /**
     * Parsed stream attributes, reused while the manifest tag list stays equal to
     * cachedManifestTags.
     */
    private var cachedStreamInfAttributes: List<Map<String, String>>? = null
    private var cachedManifestTags: List<String>? = null

    private val playerListener = object : Player.Listener {
        // Clearing the flags gives the new item fresh overrides and lets derived selection replace
        // the previous user choice.
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            isExoVideoTrackSelectedByUser = false
            isExoAudioTrackSelectedByUser = false
            isTrackSelectionOverridesResolved = false
        }

        override fun onTracksChanged(tracks: Tracks) {
            val player = this@TrackSelectorHelper.player
            // With no player or no tracks, empty lists are published, and current and derived
            // selection become null.
            if (tracks.isEmpty || player == null) {
                updateExoTracksAndSelection(emptyList(), emptyList())
            } else {
                if (!isTrackSelectionOverridesResolved) {
                    // Set before resolving, so track changes caused by the parameters applied
                    // below take the refresh branch.
                    isTrackSelectionOverridesResolved = true
                    // Must come before resolution and list building, because both read
                    // availability from this map.
                    tracksInfoMap = trackInfoMap(tracks)
                    resolveTrackSelectionOverrides(player, tracksInfoMap, tracks)
                    updateExoTracksAndSelection()
                } else {
                    // The lists stay as built at resolution; only current and selected tracks are
                    // derived again.
                    updateVideoExoSelection()
                    updateAudioExoSelection()
                }
            }
        }
    }

    private val playerAnalyticsListener = object : AnalyticsListener {
        // Renderer input format changes move the current track, for example after an adaptive
        // switch.
        override fun onAudioInputFormatChanged(
            eventTime: AnalyticsListener.EventTime,
            format: Format,
            decoderReuseEvaluation: DecoderReuseEvaluation?
        ) {
            updateAudioExoSelection()
        }

        override fun onVideoInputFormatChanged(
            eventTime: AnalyticsListener.EventTime,
            format: Format,
            decoderReuseEvaluation: DecoderReuseEvaluation?
        ) {
            updateVideoExoSelection()
        }
    }

    internal fun onExternalAudioTracksChanged(audioTracks: AudioTracks?) {
        // Only UriParameterAudioTracks is handled; any other AudioTracks subtype throws
        // AssertionError.
        return when (audioTracks) {
            is UriParameterAudioTracks -> {
                onExternalAudioTracksChanged(audioTracks)
            }
            null -> {
                // Clearing the external list makes the audio flows fall back to the player's
                // tracks.
                audioExternalTracks.value = emptyList()
                selectedAudioExternalTrack.value = null
                currentAudioExternalTrack.value = null

                uriParameterAudioTracks = null
            }
            else -> throw AssertionError()
        }
    }

    private fun onExternalAudioTracksChanged(audioTracks: UriParameterAudioTracks) {
        // A different set rebuilds the info array; the same set keeps the array and updates
        // availability in place, which is the path invalidation takes.
        if (uriParameterAudioTracks != audioTracks) {
            uriParameterAudioTracks = audioTracks
            externalAudioTracksInfo = externalAudioTracksInfo(audioTracks.tracks)
        } else {
            externalAudioTracksInfo.forEach { audioTrack ->
                // Availability may have changed, evaluate it again.
                audioTrack.availability =
                    trackSelectionPolicy?.trackAvailability(audioTrack.mediaTrack)
                        ?: Availability.AVAILABLE
            }
        }

        val uriParamName = audioTracks.parameterName
        val mappedTracks = ArrayList<ExternalTrack>()
        // Example: tracks [A, B, C] with B NOT_AVAILABLE give listed ids 0 and 2, so each id still
        // points at its info entry despite the gap.
        for (i in 0 until audioTracks.tracks.size) {
            val track = audioTracks.tracks[i]
            val trackInfo = externalAudioTracksInfo[i]

            // NOT_AVAILABLE tracks are not listed
            if (trackInfo.availability == Availability.NOT_AVAILABLE) {
                continue
            }

            // ACCESS_REQUEST_NEEDED tracks stay listed, with that state passed on to the
            // ExternalTrack.
            val isAccessRequestNeeded = trackInfo.availability == Availability.ACCESS_REQUEST_NEEDED
            mappedTracks.add(
                ExternalTrack(
                    i.toLong(),
                    track.title,
                    true,
                    isAccessRequestNeeded,
                    uriParamName,
                    track.parameterValue
                )
            )
        }
        // Resolved against the fresh list before anything is published, so the previous choice
        // survives only if it is still listed and AVAILABLE.
        val selectedTrack = resolveSelectedAudioExternalTrack(
            selectedAudioExternalTrack.value,
            mappedTracks,
            externalAudioTracksInfo,
            audioTracks.defaultTrackIndex
        )
        audioExternalTracks.value = mappedTracks
        selectedAudioExternalTrack.value = selectedTrack
        // For external tracks, current always equals selected; no player event updates it.
        currentAudioExternalTrack.value = selectedTrack
    }

    /**
     * Video has no external tracks, so an ExternalTrack here throws; null returns video to
     * automatic selection.
     */
    internal fun selectVideoTrack(track: Track?) {
        when (track) {
            is ExoTrack -> selectExoTrack(track, C.TRACK_TYPE_VIDEO)
            is ExternalTrack -> throw AssertionError()
            null -> selectExoTrack(null, C.TRACK_TYPE_VIDEO)
        }
    }

    internal fun selectAudioTrack(track: Track?) {
        when (track) {
            is ExoTrack -> selectExoTrack(track, C.TRACK_TYPE_AUDIO)
            is ExternalTrack -> selectExternalAudioTrack(track)
            // Null resets both sources: exo audio returns to automatic selection, and clearing the
            // external choice also fires onNeedChangeContentUri.
            null -> {
                selectExoTrack(null, C.TRACK_TYPE_AUDIO)
                selectExternalAudioTrack(null)
            }
        }
    }

    /**
     * Returns baseUri unchanged when no external tracks are listed or none is chosen; otherwise
     * the chosen track's key and value go into the query through addOrReplaceQueryParameter.
     */
    internal fun getMediaUri(baseUri: String): String {
        if (audioExternalTracks.value.isEmpty()) {
            return baseUri
        }
        val externalTrack = selectedAudioExternalTrack.value
            ?: currentAudioExternalTrack.value
            ?: return baseUri

        return Uri.parse(baseUri).addOrReplaceQueryParameter(
            externalTrack.uriParamKey,
            externalTrack.uriParamValue
        ).toString()
    }

    /**
     * Runs when the policy calls invalidateTracksAvailability; without a player nothing happens,
     * external tracks included.
     */
    private fun onTracksAvailabilityInvalidated() {
        val player = this.player ?: return
        if (isTrackSelectionOverridesResolved) {
            // Without COMMAND_GET_TRACKS, Tracks.EMPTY yields empty defaults, so the reapplied
            // parameters carry no audio or video overrides.
            val tracks =
                if (player.availableCommands.contains(Player.COMMAND_GET_TRACKS)) {
                    player.currentTracks
                } else {
                    Tracks.EMPTY
                }
            tracksInfoMap.forEach { info ->
                info.value.forEach { trackInfo ->
                    // Reset cached availability so that it is requested again.
                    trackInfo.availability = null
                }
            }
            // Reapplying replaces the audio and video overrides, a user-chosen one included, while
            // the user flags stay as they are.
            resolveTrackSelectionOverrides(player, tracksInfoMap, tracks)
            updateExoTracksAndSelection()
        }
        // Compared by equality after re-evaluation; a change, such as the chosen track losing
        // AVAILABLE and a fallback taking its place, triggers a content URI rebuild.
        val oldSelectedTrack = selectedAudioExternalTrack.value
        onExternalAudioTracksChanged(uriParameterAudioTracks)
        if (selectedAudioExternalTrack.value != oldSelectedTrack) {
            onNeedChangeContentUri?.invoke()
        }
    }

    /**
     * The default arguments read the player's current tracks when called; each list is published
     * before its selection.
     */
    private fun updateExoTracksAndSelection(
        videoTracks: List<ExoTrack> = videoExoTrackList(),
        audioTracks: List<ExoTrack> = audioTrackList(),
    ) {
        videoExoTracks.value = videoTracks
        updateVideoExoSelection(videoTracks)

        audioExoTracks.value = audioTracks
        updateAudioExoSelection(audioTracks)
    }

    /**
     * Current is always refreshed; selected is derived again only until the user picks a video
     * track.
     */
    private fun updateVideoExoSelection(
        allVideoTracks: List<ExoTrack> = videoExoTracks.value
    ) {
        currentVideoExoTrack.value = currentExoTrack(C.TRACK_TYPE_VIDEO, allVideoTracks)
        if (!isExoVideoTrackSelectedByUser) {
            selectedVideoExoTrack.value =
                selectedExoTrack(C.TRACK_TYPE_VIDEO, allVideoTracks)
        }
    }

    /**
     * Same rule as for video: current always refreshed, selected only while the user has not
     * picked audio.
     */
    private fun updateAudioExoSelection(
        allAudioTracks: List<ExoTrack> = audioExoTracks.value,
    ) {
        currentAudioExoTrack.value = currentExoTrack(C.TRACK_TYPE_AUDIO, allAudioTracks)
        if (!isExoAudioTrackSelectedByUser) {
            selectedAudioExoTrack.value =
                selectedExoTrack(C.TRACK_TYPE_AUDIO, allAudioTracks)
        }
    }

    /**
     * Applies a user choice of exo track, or automatic selection for null, by rewriting the
     * player's parameters and saving the size bounds.
     */
    private fun selectExoTrack(track: ExoTrack?, trackType: @C.TrackType Int) {
        // A track that needs access only triggers onAccessToTrackRequested, and parameters and
        // selection stay unchanged; its TrackInfo is found by group and index.
        if (track?.isAccessDenied == true) {
            val trackInfo = tracksInfoMap[track.mediaTrackGroup]?.get(track.trackIndex)
            val mediaTrack = trackInfo?.mediaTrack
            if (mediaTrack != null) {
                trackSelectionPolicy?.onAccessToTrackRequested(mediaTrack)
            }
            return
        }

        val player = this.player ?: return
        val parametersBuilder = player.trackSelectionParameters?.buildUpon()
            ?: TrackSelectionParameters.Builder(context)
        if (track == null) {
            // setOverrideForType removes every other override of the same type, so only the picked
            // track remains allowed.
            parametersBuilder.clearOverridesOfType(trackType)
        } else {
            val exoTrackSelectionOverride =
                TrackSelectionOverride(track.mediaTrackGroup, track.trackIndex)
            parametersBuilder.setOverrideForType(exoTrackSelectionOverride)
        }
        when (trackType) {
            C.TRACK_TYPE_VIDEO -> {
                selectedVideoExoTrack.value = track
                isExoVideoTrackSelectedByUser = true
                if (track == null) {
                    // Returning to automatic adds the default overrides back and drops any pinned
                    // size, so restricted tracks stay excluded and the removed bounds are also
                    // deleted from preferences.
                    defaultVideoTrackSelectionOverrides.forEach {
                        parametersBuilder.addOverride(it)
                    }
                    parametersBuilder.clearVideoSizeConstraints()
                    parametersBuilder.setMinVideoSize(0, 0)
                } else {
                    // Example: a 1280x720 track sets min and max to 1280x720, which are saved and
                    // restored on the next attached player; tracks of unknown size get no bounds.
                    val format = track.mediaTrackGroup.getFormat(track.trackIndex)
                    if (format.width != Format.NO_VALUE && format.height != Format.NO_VALUE) {
                        parametersBuilder.setMinVideoSize(format.width, format.height)
                        parametersBuilder.setMaxVideoSize(format.width, format.height)
                    }
                }
            }
            C.TRACK_TYPE_AUDIO -> {
                if (track == null) {
                    defaultAudioTrackSelectionOverrides.forEach {
                        parametersBuilder.addOverride(it)
                    }
                }
                selectedAudioExoTrack.value = track
                isExoAudioTrackSelectedByUser = true
            }
            else -> {}
        }
        val parameters = parametersBuilder.build()
        player.trackSelectionParameters = parameters
        // Saved after every exo selection, audio included; only the max width and height are
        // stored.
        saveTrackSelectorParameters(parameters)
    }

    /**
     * An id indexes externalAudioTracksInfo directly, as assigned when the list was mapped; tracks
     * that need access only notify the policy.
     */
    private fun selectExternalAudioTrack(track: ExternalTrack?) {
        if (track?.isAccessDenied == true) {
            val mediaTrack = externalAudioTracksInfo[track.id.toInt()].mediaTrack
            trackSelectionPolicy?.onAccessToTrackRequested(mediaTrack)
            return
        }
        selectedAudioExternalTrack.value = track
        currentAudioExternalTrack.value = track
        onNeedChangeContentUri?.invoke()
    }

    /**
     * Matches the player's current format to a listed track by Format.id; returns null without a
     * player, format, id or match, for example when the playing track was filtered out of the
     * list. Only video and audio are handled.
     */
    private fun currentExoTrack(
        trackType: @C.TrackType Int,
        allTracks: List<ExoTrack>,
    ): ExoTrack? {
        val player = this.player
        if (player == null) {
            return null
        }
        val format = when (trackType) {
            C.TRACK_TYPE_VIDEO -> player.videoFormat ?: return null
            C.TRACK_TYPE_AUDIO -> player.audioFormat ?: return null
            else -> throw NotImplementedError()
        }
        val currentTrackId = format.id ?: return null
        return allTracks.firstOrNull {
            val trackFormat = it.mediaTrackGroup.getFormat(it.trackIndex)
            return@firstOrNull trackFormat.id == currentTrackId
        }
    }

    private fun selectedExoTrack(trackType: @C.TrackType Int, allTracks: List<ExoTrack>): ExoTrack? {
        val parameters = player?.trackSelectionParameters ?: return null
        // Sums indices over all overrides of the type, and only a single allowed track counts as a
        // selection. Example: defaults allowing 3 of 4 tracks give 3, so the result is null,
        // meaning automatic.
        val selectedTracksCount = parameters.overrides.values.sumOf {
            if (it.type == trackType) {
                it.trackIndices.size
            } else {
                0
            }
        }
        return if (selectedTracksCount == 1) {
            // Reports the playing track, which matches the single override once the player has
            // switched to it.
            currentExoTrack(trackType, allTracks)
        } else {
            null
        }
    }

    private fun videoExoTrackList(): List<ExoTrack> {
        return exoTrackList(C.TRACK_TYPE_VIDEO, this::toVideoExoTrack)
    }

    private fun audioTrackList(): List<ExoTrack> {
        return exoTrackList(C.TRACK_TYPE_AUDIO, this::toAudioExoTrack)
    }

    /**
     * trackConverter receives the group index, the group, the track index, the 1-based number
     * within the type, the availability and the supported-and-not-trick-play flag.
     */
    private fun exoTrackList(
        trackType: @C.TrackType Int,
        trackConverter: (
            Int,
            TrackGroup,
            Int,
            Int,
            Availability,
            Boolean
        ) -> ExoTrack
    ): List<ExoTrack> {
        val tracks = player?.currentTracks
        if (tracks == null) {
            return emptyList()
        }
        val list = mutableListOf<ExoTrack>()
        // Counts every group of any type, so the first group is 0 and ids stay tied to positions
        // in tracks.groups.
        var trackGroupIndex = -1
        var trackNumber = 0
        for (group in tracks.groups) {
            trackGroupIndex++
            if (group.type != trackType) {
                continue
            }
            // Video tracks are listed even if they are not supported
            val isVideoTrack = group.type == C.TRACK_TYPE_VIDEO
            for (trackIndex in 0 until group.length) {
                // Counted before filtering, so the numbers in fallback titles match positions
                // among all tracks of the type.
                trackNumber++
                val supportedAndNotTrickPlay = isTrackSupportedAndNotTrickPlay(group, trackIndex)
                val trickPlay = isTrickPlay(group, trackIndex)
                // Trick-play tracks are never listed; audio tracks must also be supported, while
                // unsupported video tracks are still listed.
                if ((isVideoTrack || supportedAndNotTrickPlay) && !trickPlay) {
                    val mediaTrackGroup = group.mediaTrackGroup
                    // Without a policy every track is AVAILABLE; with one, a group missing from
                    // tracksInfoMap yields NOT_AVAILABLE and its tracks are left out.
                    val availability =
                        trackAvailability(tracksInfoMap, mediaTrackGroup, trackIndex)
                    if (availability != Availability.NOT_AVAILABLE) {
                        list.add(
                            trackConverter(
                                trackGroupIndex,
                                mediaTrackGroup,
                                trackIndex,
                                trackNumber,
                                availability,
                                supportedAndNotTrickPlay
                            )
                        )
                    }
                }
            }
        }
        return list
    }

    private fun toVideoExoTrack(
        trackGroupIndex: Int,
        mediaTrackGroup: TrackGroup,
        trackIndex: Int,
        trackNumber: Int,
        availability: Availability,
        isSupprted: Boolean
    ): ExoTrack {
        // Packs the position into one Long: group 2, track 3 gives 2 * 10000 + 3 = 20003, which
        // stays unique while groups hold fewer than 10,000 tracks.
        val trackId = trackGroupIndex * MAX_TRACKS_IN_GROUP + trackIndex
        val format = mediaTrackGroup.getFormat(trackIndex)
        val trackTitle = videoExoTrackTitle(format, trackNumber)
        // ACCESS_REQUEST_NEEDED marks the track as needing access; NOT_AVAILABLE tracks never
        // reach this point.
        val hasHiddenQualities = availability == Availability.ACCESS_REQUEST_NEEDED
        return ExoTrack(
            trackId,
            trackTitle,
            isSupprted,
            hasHiddenQualities,
            mediaTrackGroup,
            trackIndex
        )
    }

    /**
     * Same id and access flag as toVideoExoTrack, with the audio title.
     */
    private fun toAudioExoTrack(
        trackGroupIndex: Int,
        mediaTrackGroup: TrackGroup,
        trackIndex: Int,
        trackNumber: Int,
        availability: Availability,
        isSupprted: Boolean
    ): ExoTrack {
        val trackId = trackGroupIndex * MAX_TRACKS_IN_GROUP + trackIndex
        val format = mediaTrackGroup.getFormat(trackIndex)
        val trackTitle = audioExoTrackTitle(format, trackNumber)
        val hasHiddenQualities = availability == Availability.ACCESS_REQUEST_NEEDED
        return ExoTrack(
            trackId,
            trackTitle,
            isSupprted,
            hasHiddenQualities,
            mediaTrackGroup,
            trackIndex
        )
    }

    /**
     * Same construction as the two converters above, with the title supplied by titleFormatter.
     */
    private fun toExoTrack(
        trackGroupIndex: Int,
        mediaTrackGroup: TrackGroup,
        trackIndex: Int,
        trackNumber: Int,
        availability: Availability,
        isSupprted: Boolean,
        titleFormatter: (Format, Int) -> String,
    ): ExoTrack {
        val trackId = trackGroupIndex * MAX_TRACKS_IN_GROUP + trackIndex
        val format = mediaTrackGroup.getFormat(trackIndex)
        val trackTitle = titleFormatter(format, trackNumber)
        val hasHiddenQualities = availability == Availability.ACCESS_REQUEST_NEEDED
        return ExoTrack(
            trackId,
            trackTitle,
            isSupprted,
            hasHiddenQualities,
            mediaTrackGroup,
            trackIndex
        )
    }

    /**
     * Fallback order: manifest title, height as "720p", bitrate in kbit/s, label, then "q" plus
     * the number. Example: no manifest title, no height and bitrate 2500000 give 2500000 / 1024 =
     * 2441, so the title is "2441 kbit/s".
     */
    private fun videoExoTrackTitle(format: Format, trackNumber: Int): String {
        var title = videoTrackManifestTitle(format, player?.currentManifest)
        if (title == null) {
            if (format.height != Format.NO_VALUE) {
                title = "${format.height}p"
            } else if (format.bitrate != Format.NO_VALUE) {
                title = "${format.bitrate / 1024} kbit/s"
            } else {
                val label = format.label
                title = if (label.isNullOrBlank()) {
                    "q$trackNumber"
                } else {
                    label
                }
            }
        }
        return title
    }

    /**
     * Only HLS multivariant playlists and formats with a known bitrate are matched; the first
     * non-blank title whose bandwidth equals the format's bitrate wins.
     */
    private fun videoTrackManifestTitle(format: Format, manifest: Any?): String? {
        val manifestTags = (manifest as? HlsManifest)?.multivariantPlaylist?.tags
        if (manifestTags != null && format.bitrate != Format.NO_VALUE) {
            var streamInfAttrs = cachedStreamInfAttributes
            // Tags are compared by equality, so a new manifest with equal tags reuses the parsed
            // attributes.
            if (manifestTags != cachedManifestTags) {
                streamInfAttrs = null
            }
            if (streamInfAttrs == null) {
                streamInfAttrs = streamInfAttributes(manifestTags)
                cachedStreamInfAttributes = streamInfAttrs
                cachedManifestTags = manifestTags
            }
            for (attrs in streamInfAttrs) {
                val title = xtitleAttributeValue(attrs)
                if (!title.isNullOrBlank()) {
                    val bandwidth = bandwidthAttributeValue(attrs)
                    if (bandwidth != null && bandwidth == format.bitrate) {
                        return title
                    }
                }
            }
        }
        return null
    }

    /**
     * Example: no label and track number 2 give "Audio track 2".
     */
    private fun audioExoTrackTitle(format: Format, trackNumber: Int): String {
        val label = format.label
        return if (label.isNullOrBlank()) {
            "Audio track $trackNumber"
        } else {
            label
        }
    }

    private fun isTrackSupportedAndNotTrickPlay(
        tracksGroup: Tracks.Group,
        index: Int,
    ): Boolean {
        return !isTrickPlay(tracksGroup, index) && tracksGroup.isTrackSupported(index)
    }

    private fun isTrickPlay(tracksGroup: Tracks.Group, index: Int): Boolean {
        // A track counts as trick-play when its role flags include C.ROLE_FLAG_TRICK_PLAY.
        return (tracksGroup.getTrackFormat(index).roleFlags and C.ROLE_FLAG_TRICK_PLAY) != 0
    }

    private fun chooseTracks(
        exoTracksFlow: Flow<List<ExoTrack>>,
        externalTracksFlow: Flow<List<ExternalTrack>>,
    ): Flow<List<Track>> {
        // combine waits for a value from both flows; both are StateFlows here, so it emits at once
        // and again when either changes.
        return combine(exoTracksFlow, externalTracksFlow) { exoTracks, externalTracks ->
            if (externalTracks.isNotEmpty()) {
                externalTracks
            } else {
                exoTracks
            }
        }
    }

    private fun chooseTrack(
        externalTracksFlow: Flow<List<ExternalTrack>>,
        exoTrackFlow: Flow<ExoTrack?>,
        externalTrackFlow: Flow<ExternalTrack?>,
    ): Flow<Track?> {
        // Switches source only when the external list turns empty or non-empty; transformLatest
        // cancels the previous emitAll, so values from the dropped source stop.
        return externalTracksFlow.map { it.isNotEmpty() }.distinctUntilChanged()
            .transformLatest { choose ->
                if (choose) {
                    emitAll(externalTrackFlow)
                } else {
                    emitAll(exoTrackFlow)
                }
            }
    }

    /**
     * Int.MAX_VALUE means unbounded, so the key is removed and loading falls back to that default.
     */
    private fun SharedPreferences.Editor.saveInt(param: String, v: Int) {
        if (v == Int.MAX_VALUE) {
            remove(param)
        } else {
            putInt(param, v)
        }
    }

    private fun saveTrackSelectorParameters(parameters: TrackSelectionParameters) {
        // commit writes the preferences synchronously on the calling thread.
        parametersPrefs.edit().apply {
            saveInt(PARAM_MAX_WIDTH, parameters.maxVideoWidth)
            saveInt(PARAM_MAX_HEIGHT, parameters.maxVideoHeight)
        }.commit()
    }

    /**
     * Restores a size pin only when both bounds were saved. Example: a stored 1920 and 1080 give
     * min and max 1920x1080; a single stored value is ignored.
     */
    private fun loadTrackSelectorParameters(): TrackSelectionParameters {
        val builder = TrackSelectionParameters.Builder(context)
        val w = parametersPrefs.getInt(PARAM_MAX_WIDTH, Int.MAX_VALUE)
        val h = parametersPrefs.getInt(PARAM_MAX_HEIGHT, Int.MAX_VALUE)
        if (w != Int.MAX_VALUE && h != Int.MAX_VALUE) {
            builder.setMinVideoSize(w, h)
            builder.setMaxVideoSize(w, h)
        }
        return builder.build()
    }

    /**
     * Find default [TrackSelectionOverride] for [C.TRACK_TYPE_VIDEO] and [C.TRACK_TYPE_AUDIO]
     * and apply them to the [player].
     *
     * @param tracks initial [Tracks]
     */
    private fun resolveTrackSelectionOverrides(
        player: ExoPlayer,
        tracksInfoMap: Map<TrackGroup, Array<TrackInfo>>,
        tracks: Tracks
    ) {
        // Stored in fields before being applied, because selectExoTrack adds them back on a null
        // selection.
        defaultVideoTrackSelectionOverrides = defaultTrackSelectionOverrides(
            tracksInfoMap,
            tracks,
            C.TRACK_TYPE_VIDEO
        )
        defaultAudioTrackSelectionOverrides = defaultTrackSelectionOverrides(
            tracksInfoMap,
            tracks,
            C.TRACK_TYPE_AUDIO
        )
        setInitialTrackSelectionOverrides(
            player,
            defaultVideoTrackSelectionOverrides,
            defaultAudioTrackSelectionOverrides
        )
    }

    /**
     * No policy means AVAILABLE without caching, and an unknown group means NOT_AVAILABLE.
     * Otherwise the policy is asked once per track and its answer is cached in the TrackInfo until
     * invalidation resets it.
     */
    private fun trackAvailability(
        mediaTrackMap: Map<TrackGroup, Array<TrackInfo>>,
        mediaTrackGroup: TrackGroup,
        trackIndex: Int
    ): Availability {
        val trackSelectionPolicy = trackSelectionPolicy
            ?: return Availability.AVAILABLE
        val tracksInfo = mediaTrackMap[mediaTrackGroup]
            ?: return Availability.NOT_AVAILABLE
        val trackInfo = tracksInfo[trackIndex]
        val cachedAvailability = trackInfo.availability
        if (cachedAvailability != null) {
            return cachedAvailability
        } else {
            val availability = trackSelectionPolicy.trackAvailability(trackInfo.mediaTrack)
            trackInfo.availability = availability
            return availability
        }
    }

    /**
     * Unlike exo tracks, availability is asked right away; without a policy every track is
     * AVAILABLE.
     */
    private fun externalAudioTracksInfo(tracks: List<UriParameterAudioTracks.Track>): Array<TrackInfo> {
        val trackSelectionPolicy = trackSelectionPolicy
        return Array(tracks.size) {
            val track = tracks[it]
            val mediaTrack = ExternalAudioTrack(track.title, track)
            val availability: Availability =
                trackSelectionPolicy?.trackAvailability(mediaTrack) ?: Availability.AVAILABLE
            return@Array TrackInfo(mediaTrack, availability)
        }
    }

    /**
     * The track index fills the title's number slot, so fallback titles here start at 0 while the
     * listed ones start at 1.
     */
    private fun createMediaTrack(
        format: Format,
        trackIndex: Int,
        trackType: @C.TrackType Int
    ): MediaTrack =
        when (trackType) {
            C.TRACK_TYPE_VIDEO ->
                VideoTrack(
                    videoExoTrackTitle(format, trackIndex),
                    format.width,
                    format.height
                )
            C.TRACK_TYPE_AUDIO ->
                RegularAudioTrack(audioExoTrackTitle(format, trackIndex), format.label, format.language)
            else -> throw AssertionError()
        }

    /**
     * Keyed by mediaTrackGroup; groups other than video and audio are skipped, and availability
     * starts null so it is fetched lazily.
     */
    private fun trackInfoMap(tracks: Tracks): Map<TrackGroup, Array<TrackInfo>> {
        val result = HashMap<TrackGroup, Array<TrackInfo>>()
        tracks.groups.forEach {
            val type = it.type
            if (type != C.TRACK_TYPE_VIDEO && type != C.TRACK_TYPE_AUDIO) {
                return@forEach
            }
            result[it.mediaTrackGroup] = Array(it.length) { trackIndex ->
                val format = it.getTrackFormat(trackIndex)
                val mediaTrack = createMediaTrack(format, trackIndex, type)
                return@Array TrackInfo(mediaTrack, null)
            }
        }
        return result
    }

    /**
     * @return actual default [TrackSelectionOverride], empty if every track of the type is available
     */
    private fun defaultTrackSelectionOverrides(
        trackInfoMap: Map<TrackGroup, Array<TrackInfo>>,
        tracks: Tracks,
        trackType: @C.TrackType Int
    ): List<TrackSelectionOverride> {
        if (tracks.isEmpty) {
            return emptyList()
        }
        // allSelected also turns false when a group has unsupported or trick-play tracks, because
        // their indices are never added. Example: 4 supported tracks with index 3 needing access
        // give an override for [0, 1, 2], and that list is returned.
        var allSelected = true
        val result = ArrayList<TrackSelectionOverride>(tracks.groups.size)
        for (group in tracks.groups) {
            if (group.type != trackType) {
                continue
            }
            val trackIndices = ArrayList<Int>(group.length)
            for (i in 0 until group.length) {
                if (isTrackSupportedAndNotTrickPlay(group, i)) {
                    val mediaTrackGroup = group.mediaTrackGroup
                    val availability = trackAvailability(tracksInfoMap, mediaTrackGroup, i)
                    if (availability == Availability.AVAILABLE) {
                        trackIndices.add(i)
                    } else {
                        allSelected = false
                    }
                }
            }
            allSelected = allSelected && trackIndices.size == group.length
            val trackSelectionOverride = TrackSelectionOverride(group.mediaTrackGroup, trackIndices)
            result.add(trackSelectionOverride)
        }
        if (allSelected) {
            return emptyList()
        }
        return result
    }

    /**
     * Replaces the overrides of both types with the defaults; every other parameter, such as a
     * restored size pin, is kept.
     */
    private fun setInitialTrackSelectionOverrides(
        player: ExoPlayer,
        defaultVideoTrackSelectionOverrides: List<TrackSelectionOverride>,
        defaultAudioTrackSelectionOverrides: List<TrackSelectionOverride>
    ) {
        val trackSelectionParameters = player.trackSelectionParameters
        val builder = trackSelectionParameters.buildUpon()
        builder.clearOverridesOfType(C.TRACK_TYPE_AUDIO)
        defaultAudioTrackSelectionOverrides.forEach {
            builder.addOverride(it)
        }

        builder.clearOverridesOfType(C.TRACK_TYPE_VIDEO)
        // A bound moved from its default (max Int.MAX_VALUE, min 0) counts as a constraint, for
        // example the pin restored from preferences.
        val maxVideoSizeChanged =
            trackSelectionParameters.maxVideoWidth != Int.MAX_VALUE ||
            trackSelectionParameters.maxVideoHeight != Int.MAX_VALUE ||
            trackSelectionParameters.minVideoWidth != 0 ||
            trackSelectionParameters.minVideoHeight != 0
        // Example: a 1280x720 pin with defaults allowing tracks of heights 360, 720 and 1080
        // leaves only the 720 track; if none fit, the size bounds alone still apply.
        val videoTracksOverrides = if (maxVideoSizeChanged) {
            // Keep only the tracks that fit the video size constraints, if any do
            val overrides = filterVideoOverridesBySize(
                defaultVideoTrackSelectionOverrides,
                trackSelectionParameters.minVideoWidth,
                trackSelectionParameters.maxVideoWidth,
                trackSelectionParameters.minVideoHeight,
                trackSelectionParameters.maxVideoHeight
            )
            overrides.ifEmpty {
                defaultVideoTrackSelectionOverrides
            }
        } else {
            defaultVideoTrackSelectionOverrides
        }
        videoTracksOverrides.forEach {
            builder.addOverride(it)
        }

        player.trackSelectionParameters = builder.build()
    }

    /**
     * Bounds are inclusive; tracks of unknown width or height are dropped, and groups left with no
     * tracks are omitted.
     */
    private fun filterVideoOverridesBySize(
        overrides: List<TrackSelectionOverride>,
        minWidth: Int,
        maxWidth: Int,
        minHeight: Int,
        maxHeight: Int
    ): List<TrackSelectionOverride> {
        val list = ArrayList<TrackSelectionOverride>(overrides.size)
        overrides.forEach { override ->
            val newTrackIndices = ArrayList<Int>(override.trackIndices.size)
            for (i in override.trackIndices) {
                val trackGroup = override.mediaTrackGroup
                val format = trackGroup.getFormat(i)
                val trackWidth = format.width
                val trackHeight = format.height
                if (trackWidth != Format.NO_VALUE && trackWidth in minWidth..maxWidth &&
                    trackHeight != Format.NO_VALUE && trackHeight in minHeight..maxHeight) {
                    newTrackIndices += i
                }
            }
            if (newTrackIndices.isNotEmpty()) {
                list.add(TrackSelectionOverride(override.mediaTrackGroup, newTrackIndices))
            }
        }
        return list
    }

    /**
     * Priority: the previous choice, matched by key and value rather than id, if it is still
     * listed and AVAILABLE; then the default index if AVAILABLE; then the first AVAILABLE entry.
     * ACCESS_REQUEST_NEEDED tracks are never chosen automatically. Example: availability
     * [ACCESS_REQUEST_NEEDED, AVAILABLE, AVAILABLE] with default 0 returns the track with id 1.
     */
    private fun resolveSelectedAudioExternalTrack(
        prevSelectedTrack: ExternalTrack?,
        tracks: ArrayList<ExternalTrack>,
        tracksInfo: Array<TrackInfo>,
        defaultTrackIndex: Int
    ): ExternalTrack? {
        if (prevSelectedTrack != null) {
            val key = prevSelectedTrack.uriParamKey
            val value = prevSelectedTrack.uriParamValue
            // The index comes from the filtered list. The track id is its index in the unfiltered
            // info array, so the id addresses the info array.
            val selectedTrackIndex = tracks.indexOfFirst {
                it.uriParamKey == key && it.uriParamValue == value
            }
            if (selectedTrackIndex > -1 &&
                tracksInfo[tracks[selectedTrackIndex].id.toInt()].availability == Availability.AVAILABLE) {
                return tracks[selectedTrackIndex]
            }
        }
        // The default index and the fallback search address the unfiltered info array, while
        // tracks holds only the listed entries, so the listed track is found by its id.
        if (tracksInfo[defaultTrackIndex].availability == Availability.AVAILABLE) {
            return tracks.firstOrNull { it.id == defaultTrackIndex.toLong() }
        }
        val availableTrackIndex = tracksInfo.indexOfFirst {
            it.availability == Availability.AVAILABLE
        }
        return if (availableTrackIndex > -1) {
            tracks.firstOrNull { it.id == availableTrackIndex.toLong() }
        } else {
            null
        }
    }
}

/**
 * Multiplier separating groups in track ids; because it is a Long, the products are Long values.
 */
private const val MAX_TRACKS_IN_GROUP = 10_000L
private const val SAVED_WIDTH = "width"
private const val SAVED_HEIGHT = "height"
