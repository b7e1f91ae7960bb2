/*
 * Keeps an ExoPlayer's video and audio tracks, plus an optional list of external audio tracks, in
 * Kotlin StateFlows, and turns user choices into player track selection overrides. setPlayer
 * attaches the listeners and restores a saved video size from SharedPreferences. The first
 * onTracksChanged for each media item builds per-track TrackInfo records and asks the optional
 * TrackSelectionPolicy for their availability. It then installs default overrides that keep the
 * player on available tracks and publishes the track lists. Selecting a track rewrites the
 * overrides and stores the video size. When external tracks are set through applyTrackSelection,
 * they replace the player's tracks in the combined flows, and resolveUri rewrites the stream URI
 * to match.
 */
package ru.vellanix.playersdk

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.source.hls.HlsManifest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation
import nskobfuscated.hls.modifyHlsVariant
import nskobfuscated.hls.parseVariants
import nskobfuscated.hls.variantBandwidth
import nskobfuscated.hls.variantName
import nskobfuscated.policies.TrackSelectionPolicy
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters
import nskobfuscated.tracks.AudioTrackOption
import nskobfuscated.tracks.AudioTracks
import nskobfuscated.tracks.ExoTrack
import nskobfuscated.tracks.ExternalTrack
import nskobfuscated.tracks.ExternalTrackOption
import nskobfuscated.tracks.Track
import nskobfuscated.tracks.TrackOption
import nskobfuscated.tracks.VideoTrackOption
import ru.vellanix.playersdk.policies.Availability
import java.util.ArrayList
import java.util.HashMap

/**
 * State lives in plain fields and MutableStateFlows; until setPlayer gives a player, the methods
 * that need one return early or return empty results.
 */
class TrackSelectorHelper(private val context: Context) {
    /**
     * Stores only the last pinned video width and height; a missing key means no size limit.
     */
    private val prefs = context.getSharedPreferences("playersdk_track_selector_params", Context.MODE_PRIVATE)

    /**
     * Reads the saved size, where Int.MAX_VALUE means nothing is saved, and pins both min and max
     * to it, so the player can choose only that exact resolution. For example, a saved 1280x720
     * gives min = max = 1280x720. If only one of the two keys is stored, no limit is applied.
     */
    private fun buildSelectionParameters(): TrackSelectionParameters {
        val builder = TrackSelectionParameters.Builder(context)
        val width = prefs.getInt(PREF_WIDTH, Int.MAX_VALUE)
        val height = prefs.getInt(PREF_HEIGHT, Int.MAX_VALUE)
        if (width != Int.MAX_VALUE && height != Int.MAX_VALUE) {
            builder.setMaxVideoSize(width, height).setMinVideoSize(width, height)
        }
        return builder.build()
    }

    private var player: ExoPlayer? = null
    /**
     * Set by the first onTracksChanged after a media item transition; while true, later track
     * changes only refresh the default and selected tracks instead of rebuilding lists and
     * overrides.
     */
    private var tracksPending = false
    /**
     * Once the user picks a video track, selectedVideoTrack is no longer derived from
     * findSingleTrack until the next media item.
     */
    private var videoOverridePending = false
    private var audioOverridePending = false
    private var trackSelectionPolicy: TrackSelectionPolicy? = null
    /**
     * Last group passed to applyTrackSelection; it is reapplied when availability is invalidated,
     * and comparing against it decides whether trackInfos is rebuilt.
     */
    private var lastAudioTracks: TrackInfoGroup? = null

    /**
     * Availability-based overrides from the last rebuild, added back when the user returns to
     * automatic selection.
     */
    private var defaultVideoOverrides: List<TrackSelectionOverride> = emptyList()

    private var defaultAudioOverrides: List<TrackSelectionOverride> = emptyList()

    private val videoExoTracks = MutableStateFlow<List<ExoTrack>>(emptyList())
    private val videoTracksFlow = videoExoTracks
    private val selectedVideoTrack = MutableStateFlow<ExoTrack?>(null)
    private val selectedVideoTrackFlow = selectedVideoTrack
    private val defaultVideoTrack = MutableStateFlow<ExoTrack?>(null)
    private val defaultVideoTrackFlow = defaultVideoTrack

    private val audioExoTracks = MutableStateFlow<List<ExoTrack>>(emptyList())
    private val externalTracks = MutableStateFlow<List<ExternalTrack>>(emptyList())
    /**
     * Emits the external list whenever it is non-empty, otherwise the player's audio tracks.
     */
    private val trackListsFlow = chooseTracks(audioExoTracks, externalTracks)
    private val selectedAudioTrack = MutableStateFlow<ExoTrack?>(null)
    private val selectedExternalTrack = MutableStateFlow<ExternalTrack?>(null)
    /**
     * Follows the external selection while external tracks exist, otherwise the chosen player
     * audio track.
     */
    private val audioChosenTrackFlow = chooseTrack(externalTracks, selectedAudioTrack, selectedExternalTrack)
    private val defaultAudioTrack = MutableStateFlow<ExoTrack?>(null)
    private val externalVideoTrack = MutableStateFlow<ExternalTrack?>(null)
    /**
     * Takes its source from defaultVideoTrack, the track actually playing, rather than from the
     * user's pick, unless external tracks exist.
     */
    private val videoChosenTrackFlow = chooseTrack(externalTracks, defaultVideoTrack, externalVideoTrack)

    /**
     * One array per TrackGroup, indexed by track index, caching each track's option and its lazily
     * filled availability.
     */
    private var trackInfoMap = emptyMap<TrackGroup, Array<TrackInfo>>()
    /**
     * Indexed by position in the external group's track list; ExternalTrack.id holds that
     * position.
     */
    private var trackInfos = emptyArray<TrackInfo>()

    private var onTrackChanged: (() -> Unit)? = null

    private val PREF_WIDTH = "width"
    private val PREF_HEIGHT = "height"


    private val playerListener: Player.Listener
    /**
     * Parsed variants are reused while the multivariant playlist tags equal cachedLanguages.
     */
    private var parsedVariants: List<Map<String, String>>? = null
    private var cachedLanguages: List<String>? = null

    private val analyticsListener: AnalyticsListener
    /**
     * Persists the max size, removing a key when it is Int.MAX_VALUE so the next
     * buildSelectionParameters applies no limit; commit writes synchronously.
     */
    private fun saveParameters(parameters: TrackSelectionParameters) {
        prefs.edit().apply {
            with(parameters) {
                if (maxVideoWidth == Int.MAX_VALUE) remove(PREF_WIDTH) else putInt(PREF_WIDTH, maxVideoWidth)
                if (maxVideoHeight == Int.MAX_VALUE) remove(PREF_HEIGHT) else putInt(PREF_HEIGHT, maxVideoHeight)
            }
            commit()
        }
    }

    /**
     * A track that needs an access request is not selected: the policy receives its option via
     * requestAccess and nothing else changes. Otherwise the override for the track type is
     * replaced or cleared, the selected flow is updated, and the resulting parameters are applied
     * to the player and saved.
     */
    private fun applyExoTrackOverride(track: ExoTrack?, trackType: Int) {
        if (track != null && track.isAccessRequestNeeded) {
            val trackInfo = trackInfoMap[track.mediaTrackGroup]?.get(track.trackIndex)
            trackInfo?.option?.let { trackSelectionPolicy?.requestAccess(it) }
            return
        }
        val player = this.player ?: return
        // Falls back to fresh parameters built from the context if the player reports none.
        val builder = player.trackSelectionParameters?.buildUpon() ?: TrackSelectionParameters.Builder(context)
        if (track == null) {
            builder.clearOverridesOfType(trackType)
        } else {
            // setOverrideForType drops any existing override of the same type, so only this one
            // track is forced.
            builder.setOverrideForType(TrackSelectionOverride(track.mediaTrackGroup, track.trackIndex))
        }

        when (trackType) {
            C.TRACK_TYPE_VIDEO -> {
                selectedVideoTrack.value = track
                videoOverridePending = true
                if (track == null) {
                    // Automatic mode still keeps unavailable tracks excluded by re-adding the
                    // default overrides after the clear.
                    defaultVideoOverrides.forEach { override ->
                        builder.addOverride(override)
                    }
                    // Removing both bounds makes the saved max Int.MAX_VALUE, so saveParameters
                    // deletes the stored size.
                    builder.clearVideoSizeConstraints()
                    builder.setMinVideoSize(0, 0)
                } else {
                    val format = track.mediaTrackGroup.getFormat(track.trackIndex)
                    // A 1920x1080 track pins min and max to 1920x1080, and that size is restored
                    // on the next setPlayer; if the size is unknown, the previous limits are kept.
                    if (format.width != -1 && format.height != -1) {
                        builder.setMaxVideoSize(format.width, format.height)
                        builder.setMinVideoSize(format.width, format.height)
                    }
                }
            }
            C.TRACK_TYPE_AUDIO -> {
                if (track == null) {
                    defaultAudioOverrides.forEach { override ->
                        builder.addOverride(override)
                    }
                }
                selectedAudioTrack.value = track
                audioOverridePending = true
            }
        }

        val parameters = builder.build()
        player.trackSelectionParameters = parameters
        // Audio selections are saved too, which rewrites whatever video size the parameters
        // currently hold.
        saveParameters(parameters)
    }

    /**
     * The track id is its position in trackInfos. Both the audio and the video external selections
     * change together, and the listener is told so that the caller can react, for example through
     * resolveUri.
     */
    private fun applyExternalTrack(track: ExternalTrack?) {
        if (track != null && track.isAccessRequestNeeded) {
            val trackInfo = trackInfos[track.id.toInt()]
            trackSelectionPolicy?.requestAccess(trackInfo.option)
            return
        }
        selectedExternalTrack.value = track
        externalVideoTrack.value = track
        onTrackChanged?.invoke()
    }

    /**
     * Reports the playing track as selected only when overrides of this type force exactly one
     * track index in total. Default overrides that allow three indices add up to 3, so the result
     * is null and the selection counts as automatic.
     */
    private fun findSingleTrack(trackType: Int, allTracks: List<ExoTrack>): ExoTrack? {
        val player = this.player ?: return null
        val parameters = player.trackSelectionParameters ?: return null
        var size = 0
        for (override in parameters.overrides.values) {
            if (override.type == trackType) {
                size += override.trackIndices.size
            }
        }
        if (size != 1) return null
        return findDefaultTrack(trackType, allTracks)
    }

    /**
     * Replaces audio overrides with the defaults. Video defaults are narrowed to the current size
     * limits when any are set. For example, with 1280x720 pinned and defaults allowing 480p, 720p
     * and 1080p, only the 720p index remains. If nothing fits, the unfiltered defaults are used so
     * the pin does not empty the selection.
     */
    private fun applyDefaultOverrides(
        player: ExoPlayer,
        defaultVideoTrackSelectionOverrides: List<TrackSelectionOverride>,
        defaultAudioTrackSelectionOverrides: List<TrackSelectionOverride>
    ) {
        val current = player.trackSelectionParameters
        val builder = current.buildUpon()
        builder.clearOverridesOfType(C.TRACK_TYPE_AUDIO)
        defaultAudioTrackSelectionOverrides.forEach { override ->
            builder.addOverride(override)
        }
        builder.clearOverridesOfType(C.TRACK_TYPE_VIDEO)
        val filtered = if (current.maxVideoWidth != Int.MAX_VALUE ||
            current.maxVideoHeight != Int.MAX_VALUE ||
            current.minVideoWidth != 0 ||
            current.minVideoHeight != 0
        ) {
            filterOverridesByResolution(
                defaultVideoTrackSelectionOverrides,
                current.minVideoWidth,
                current.maxVideoWidth,
                current.minVideoHeight,
                current.maxVideoHeight
            ).takeIf { it.isNotEmpty() } ?: defaultVideoTrackSelectionOverrides
        } else {
            defaultVideoTrackSelectionOverrides
        }

        filtered.forEach { override ->
            builder.addOverride(override)
        }
        player.trackSelectionParameters = builder.build()
    }

    /**
     * trackNumber is used only for the fallback label; for example, group 2 track 5 gets id 20005.
     */
    private fun toVideoExoTrack(
        trackGroupIndex: Int,
        mediaTrackGroup: TrackGroup,
        trackIndex: Int,
        trackNumber: Int,
        availability: Availability,
        isSupported: Boolean
    ): ExoTrack {
        // the id combines the group index and the index inside the group
        val id = trackGroupIndex * 10000L + trackIndex
        val format = mediaTrackGroup.getFormat(trackIndex)
        val label = getTrackLabel(format, trackNumber)

        return ExoTrack(
            id = id,
            label = label,
            isSupported = isSupported,
            isAccessRequestNeeded = availability == Availability.ACCESS_REQUEST_NEEDED,
            mediaTrackGroup = mediaTrackGroup,
            trackIndex = trackIndex
        )
    }

    /**
     * Without a policy every track is AVAILABLE, and a group missing from the map is
     * NOT_AVAILABLE. Otherwise the policy is asked once and the answer is cached in the TrackInfo
     * until availability is reset to null.
     */
    private fun availabilityOf(
        mediaTrackMap: Map<TrackGroup, Array<TrackInfo>>,
        mediaTrackGroup: TrackGroup,
        index: Int
    ): Availability {
        val policy = trackSelectionPolicy
        if (policy == null) {
            return Availability.AVAILABLE
        }
        val trackInfoArray = mediaTrackMap[mediaTrackGroup] ?: return Availability.NOT_AVAILABLE
        val trackInfo = trackInfoArray[index]
        return trackInfo.availability ?: policy.getAvailability(trackInfo.option).also {
            trackInfo.availability = it
        }
    }

    /**
     * The default is the track currently being decoded; the selection is recomputed only while the
     * user has not picked an audio track.
     */
    private fun updateAudioTracks(allAudioTracks: List<ExoTrack>) {
        defaultAudioTrack.value = findDefaultTrack(C.TRACK_TYPE_AUDIO, allAudioTracks)
        if (!audioOverridePending) {
            selectedAudioTrack.value = findSingleTrack(
                C.TRACK_TYPE_AUDIO,
                allAudioTracks
            )
        }
    }

    private fun updateVideoTracks(allVideoTracks: List<ExoTrack>) {
        defaultVideoTrack.value = findDefaultTrack(C.TRACK_TYPE_VIDEO, allVideoTracks)
        if (!videoOverridePending) selectedVideoTrack.value = findSingleTrack(
            C.TRACK_TYPE_VIDEO,
            allVideoTracks
        )
    }

    private fun videoExoTrackList(): List<ExoTrack> {
        return buildExoTracks(C.TRACK_TYPE_VIDEO, this::toVideoExoTrack)
    }

    /**
     * Each list flow is set before its default and selected tracks are derived from that same
     * list.
     */
    private fun updateTrackLists(videoTracks: List<ExoTrack>, audioTracks: List<ExoTrack>) {
        videoExoTracks.value = videoTracks
        updateVideoTracks(videoTracks)

        audioExoTracks.value = audioTracks
        updateAudioTracks(audioTracks)
    }


    /**
     * Applies only to HLS manifests with multivariant playlist tags and a known bitrate. It
     * returns the first non-blank variantName whose variantBandwidth equals format.bitrate.
     */
    private fun resolveHlsDisplayName(format: Format, manifest: Any?): String? {
        val hlsManifest = manifest as? HlsManifest ?: return null

        val languages = hlsManifest.multivariantPlaylist?.tags ?: return null
        if (format.bitrate == -1) return null

        val parsed = parsedVariants?.takeIf { cachedLanguages == languages }
            ?: parseVariants(languages).also {
                parsedVariants = it
                cachedLanguages = languages
            }

        return parsed.firstNotNullOfOrNull { map ->
            val name = variantName(map)
            if (name.isNullOrBlank() || variantBandwidth(map) != format.bitrate) null else name
        }
    }

    /**
     * Only video and audio groups are kept; availability starts null and is filled lazily by
     * availabilityOf. The zero-based track index also serves as the label number.
     */
    private fun buildTrackInfoMap(tracks: Tracks): Map<TrackGroup, Array<TrackInfo>> {
        val map = HashMap<TrackGroup, Array<TrackInfo>>()
        for (currentGroupInfo in tracks.groups) {
            val trackType = currentGroupInfo.type
            if (trackType != C.TRACK_TYPE_VIDEO && trackType != C.TRACK_TYPE_AUDIO) {
                continue
            }
            val trackInfos = Array(currentGroupInfo.length) { currentIndex ->
                TrackInfo(createTrackOption(currentGroupInfo.getTrackFormat(currentIndex), currentIndex, trackType), null)
            }
            map[currentGroupInfo.mediaTrackGroup] = trackInfos
        }
        return map
    }

    /**
     * The listeners are built here and reused, so setPlayer can remove exactly the instances it
     * added.
     */
    init {
        playerListener = object : Player.Listener {
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                // Clearing all three flags makes the next onTracksChanged rebuild everything for
                // the new item and derive selections from the player again.
                videoOverridePending = false
                audioOverridePending = false
                tracksPending = false
            }

            override fun onTracksChanged(tracks: Tracks) {
                val player = this@TrackSelectorHelper.player
                // With no tracks or no player, both lists are emptied, and with them the default
                // and selected tracks; tracksPending is left as it is.
                if (tracks.isEmpty() || player == null) {
                    updateTrackLists(emptyList(), emptyList())
                    return
                }
                // The first call for an item builds the info map, installs the default overrides
                // and publishes the lists. Later calls for the same item only refresh the default
                // and selected tracks from the lists already published.
                if (!tracksPending) {
                    tracksPending = true
                    trackInfoMap = buildTrackInfoMap(tracks)
                    updateOverrides(player, trackInfoMap, tracks)
                    updateTrackLists(videoExoTrackList(), audioTrackList())
                } else {
                    updateVideoTracks(videoExoTracks.value)
                    updateAudioTracks(audioExoTracks.value)
                }
            }
        }

        // A change in decoder input format means the playing track changed, so the default and
        // selected tracks are recomputed.
        analyticsListener = object : AnalyticsListener {
            override fun onVideoInputFormatChanged(
                eventTime: AnalyticsListener.EventTime,
                format: Format,
                decoderReuseEvaluation: DecoderReuseEvaluation?
            ) {
                updateVideoTracks(videoExoTracks.value)
            }

            override fun onAudioInputFormatChanged(
                eventTime: AnalyticsListener.EventTime,
                format: Format,
                decoderReuseEvaluation: DecoderReuseEvaluation?
            ) {
                updateAudioTracks(audioExoTracks.value)
            }
        }
    }

    fun getPlayer() = player

    fun getAudioChosenTrackFlow(): Flow<Track?> {
        return audioChosenTrackFlow
    }

    fun getSelectedVideoTrackFlow(): Flow<Track?> {
        return selectedVideoTrackFlow
    }

    fun getVideoTracksFlow(): Flow<List<Track>> {
        return videoTracksFlow
    }

    /**
     * A TrackInfoGroup switches the flows to external tracks, null clears all external state so
     * the flows fall back to player tracks, and any other AudioTracks type throws.
     */
    fun applyTrackSelection(audioTracks: AudioTracks?) {
        when (audioTracks) {
            is TrackInfoGroup -> applyAudioTracks(audioTracks)
            null -> {
                externalTracks.value = emptyList()
                selectedExternalTrack.value = null
                externalVideoTrack.value = null
                lastAudioTracks = null
            }

            else -> throw AssertionError()
        }
    }

    /**
     * Null clears the player audio override and the external selection alike.
     */
    fun selectAudioTrack(track: Track?) {
        when (track) {
            is ExoTrack -> applyExoTrackOverride(track, C.TRACK_TYPE_AUDIO)
            is ExternalTrack -> applyExternalTrack(track)
            null -> {
                applyExoTrackOverride(null, C.TRACK_TYPE_AUDIO)
                applyExternalTrack(null)
            }
        }
    }

    /**
     * Only player tracks can be selected for video; an ExternalTrack throws.
     */
    fun selectVideoTrack(track: Track?) {
        when (track) {
            is ExoTrack -> applyExoTrackOverride(track, C.TRACK_TYPE_VIDEO)
            is ExternalTrack -> {
                throw AssertionError()
            }

            null -> {
                applyExoTrackOverride(null, C.TRACK_TYPE_VIDEO)
            }
        }
    }

    fun setOnTrackChanged(listener: (() -> Unit)?) {
        onTrackChanged = listener
    }

    /**
     * Passing the same instance does nothing. A new player gets this helper's listeners and
     * parameters rebuilt from the saved size, replacing its own; null only detaches, and the flows
     * keep their last values.
     */
    fun setPlayer(value: ExoPlayer?) {
        if (player == value) return
        player?.let {
            it.removeListener(playerListener)
            it.removeAnalyticsListener(analyticsListener)
        }
        player = value
        value?.let {
            it.addListener(playerListener)
            it.addAnalyticsListener(analyticsListener)
            player?.trackSelectionParameters = buildSelectionParameters()
        }
    }

    /**
     * The defaults are stored so that applyExoTrackOverride can restore them when the user goes
     * back to automatic selection.
     */
    private fun updateOverrides(player: ExoPlayer, tracksInfoMap: Map<TrackGroup, Array<TrackInfo>>, tracks: Tracks) {
        defaultVideoOverrides = buildOverrides(tracksInfoMap, tracks, C.TRACK_TYPE_VIDEO)
        defaultAudioOverrides = buildOverrides(tracksInfoMap, tracks, C.TRACK_TYPE_AUDIO)
        applyDefaultOverrides(player, defaultVideoOverrides, defaultAudioOverrides)
    }

    /**
     * Trick-play and unsupported tracks are skipped. Each group of the type gets an override
     * listing its AVAILABLE indices, and an empty list means nothing needs restricting.
     */
    private fun buildOverrides(
        trackInfoMap: Map<TrackGroup, Array<TrackInfo>>,
        tracks: Tracks,
        trackType: Int
    ): List<TrackSelectionOverride> {
        if (tracks.isEmpty()) return emptyList()

        val overrides = ArrayList<TrackSelectionOverride>(tracks.groups.size)
        // stays true while every supported track is available; then no overrides are needed
        var auto = true
        for (group in tracks.groups) {
            if (group.type != trackType) continue
            val enabledIndexes = ArrayList<Int>(group.length)
            for (trackIndex in 0..<group.length) {
                if ((group.getTrackFormat(trackIndex).roleFlags and C.ROLE_FLAG_TRICK_PLAY) != 0 || !group.isTrackSupported(trackIndex)) {
                    continue
                }
                val availability = availabilityOf(this.trackInfoMap, group.mediaTrackGroup, trackIndex)
                if (availability == Availability.AVAILABLE) {
                    enabledIndexes += trackIndex
                } else {
                    auto = false
                }
            }
            // Skipped trick-play or unsupported tracks also turn auto off: a group of 4 with one
            // trick-play track and 3 available tracks yields 3 != 4, so an override with those 3
            // is kept.
            auto = auto && enabledIndexes.size == group.length
            overrides += TrackSelectionOverride(group.mediaTrackGroup, enabledIndexes)
        }
        return if (auto) emptyList() else overrides
    }

    /**
     * trackNumber counts every track of the type, skipped ones included, so labels keep each
     * track's 1-based position. Video lists unsupported tracks with an isSupported flag, audio
     * lists only supported ones. NOT_AVAILABLE tracks are hidden, while ACCESS_REQUEST_NEEDED ones
     * are listed with a flag.
     */
    private fun buildExoTracks(
        trackType: Int,
        trackConverter: (Int, TrackGroup, Int, Int, Availability, Boolean) -> ExoTrack
    ): List<ExoTrack> {
        val player = this.player ?: return emptyList()
        val currentTracks = player.currentTracks ?: return emptyList()
        val tracks = ArrayList<ExoTrack>()
        var totalTracks = 0

        for (groupIndex in currentTracks.groups.indices) {
            val group = currentTracks.groups[groupIndex]
            if (group.type != trackType) continue
            val isVideo = group.type == C.TRACK_TYPE_VIDEO
            for (trackIndex in 0..<group.length) {
                totalTracks++
                val isSupported = group.isTrackSupported(trackIndex)
                if ((isVideo || isSupported) && (group.getTrackFormat(trackIndex).roleFlags and C.ROLE_FLAG_TRICK_PLAY) == 0) {
                    val availability = availabilityOf(trackInfoMap, group.mediaTrackGroup, trackIndex)
                    if (availability != Availability.NOT_AVAILABLE) {
                        tracks += trackConverter(
                            groupIndex,
                            group.mediaTrackGroup,
                            trackIndex,
                            totalTracks,
                            availability,
                            isSupported
                        )
                    }
                }
            }
        }
        return tracks
    }

    /**
     * Keeps indices whose width and height are known and within the inclusive bounds, and drops
     * overrides left with no index. With min = max = 1280x720, only tracks of exactly 1280x720
     * stay.
     */
    private fun filterOverridesByResolution(
        overrides: List<TrackSelectionOverride>,
        minWidth: Int,
        maxWidth: Int,
        minHeight: Int,
        maxHeight: Int
    ): List<TrackSelectionOverride> {
        val filtered = ArrayList<TrackSelectionOverride>(overrides.size)
        for (override in overrides) {
            val allowedIndexes = ArrayList<Int>(override.trackIndices.size)
            val group = override.mediaTrackGroup
            for (index in override.trackIndices) {
                val format = group.getFormat(index)
                val width = format.width
                val height = format.height
                if (width == Format.NO_VALUE || width < minWidth || width > maxWidth) continue
                if (height == Format.NO_VALUE || height < minHeight || height > maxHeight) continue
                allowedIndexes += index
            }
            if (allowedIndexes.isNotEmpty()) {
                filtered += TrackSelectionOverride(override.mediaTrackGroup, allowedIndexes)
            }
        }
        return filtered
    }

    /**
     * The invalidation listener moves from the old policy to the new one, so only the current
     * policy can trigger a rebuild.
     */
    fun setTrackSelectionPolicy(value: TrackSelectionPolicy?) {
        if (trackSelectionPolicy == value) return
        trackSelectionPolicy?.setInvalidationListener(null)
        trackSelectionPolicy = value
        value?.setInvalidationListener(::onTracksAvailabilityInvalidated)
    }

    /**
     * A new group gets fresh TrackInfos. A repeated group has every availability queried again,
     * which is how policy changes reach external tracks.
     */
    private fun applyAudioTracks(audioTracks: TrackInfoGroup) {
        if (lastAudioTracks != audioTracks) {
            lastAudioTracks = audioTracks
            trackInfos = createTrackInfos(audioTracks.tracks)
        } else {
            for (trackInfo in trackInfos) {
                trackInfo.availability = trackSelectionPolicy?.getAvailability(trackInfo.option) ?: Availability.AVAILABLE
            }
        }

        val groupId = audioTracks.groupId
        val transformedTracks = ArrayList<ExternalTrack>()

        for (trackIndex in audioTracks.tracks.indices) {
            val group = audioTracks.tracks[trackIndex]
            val trackInfo = trackInfos[trackIndex]

            // Ids keep the full-list position, so after this skip an ExternalTrack's list position
            // can differ from its id.
            if (trackInfo.availability == Availability.NOT_AVAILABLE) continue

            transformedTracks += ExternalTrack(
                id = trackIndex.toLong(),
                name = group.name,
                isSupported = true,
                isAccessRequestNeeded = trackInfo.availability == Availability.ACCESS_REQUEST_NEEDED,
                groupId = groupId,
                trackId = group.id
            )
        }

        val chosenTrack = pickTrack(
            prevSelectedTrack = selectedExternalTrack.value,
            tracks = transformedTracks,
            tracksInfo = trackInfos,
            defaultTrackIndex = audioTracks.defaultTrackIndex
        )
        externalTracks.value = transformedTracks
        selectedExternalTrack.value = chosenTrack
        externalVideoTrack.value = chosenTrack
    }

    /**
     * If player tracks were already processed for this item, cached availability is cleared and
     * overrides and lists are rebuilt. The external group is then reapplied, and the listener is
     * told only when the chosen external track changed.
     */
    private fun onTracksAvailabilityInvalidated() {
        val player = this.player ?: return
        if (tracksPending) {
            // falls back to empty tracks when the player cannot report them
            val currentTracks = if (player.availableCommands.contains(Player.COMMAND_GET_TRACKS)) player.currentTracks else Tracks.EMPTY
            trackInfoMap.values.forEach { group ->
                group.forEach {
                    it.availability = null
                }
            }
            updateOverrides(player, trackInfoMap, currentTracks)
            updateTrackLists(videoExoTrackList(), audioTrackList())
        }
        val currentTrack = selectedExternalTrack.value
        applyTrackSelection(lastAudioTracks)

        if (selectedExternalTrack.value != currentTrack) onTrackChanged?.invoke()
    }

    /**
     * The previous pick, matched by groupId and trackId, is kept if it is still AVAILABLE; next
     * comes the default index, then the first AVAILABLE track. With availabilities NOT_AVAILABLE,
     * ACCESS_REQUEST_NEEDED and AVAILABLE and default 1, the track with id 2 is returned. Tracks
     * needing an access request are never picked automatically.
     */
    private fun pickTrack(
        prevSelectedTrack: ExternalTrack?,
        tracks: ArrayList<ExternalTrack>,
        tracksInfo: Array<TrackInfo>,
        defaultTrackIndex: Int
    ): ExternalTrack? {
        if (prevSelectedTrack != null) {
            val groupId = prevSelectedTrack.groupId
            val trackId = prevSelectedTrack.trackId
            val prevTrack = tracks.indexOfFirst {
                it.groupId == groupId && it.trackId == trackId
            }
            if (prevTrack > -1 && trackInfos[tracks[prevTrack].id.toInt()].availability == Availability.AVAILABLE) {
                return tracks[prevTrack]
            }
        }

        // track ids are indices into tracksInfo, list positions may differ
        if (tracksInfo[defaultTrackIndex].availability == Availability.AVAILABLE) {
            return tracks.find { it.id == defaultTrackIndex.toLong() }
        }

        val availableTrackIndex = tracksInfo.indexOfFirst { it.availability == Availability.AVAILABLE }
        return if (availableTrackIndex > -1) tracks.find { it.id == availableTrackIndex.toLong() } else null
    }

    /**
     * The source switches only when the external list goes from empty to non-empty or back;
     * flatMapLatest drops the previous source at that moment.
     */
    private fun chooseTrack(
        externalTracksFlow: Flow<List<ExternalTrack>>,
        exoTrackFlow: Flow<ExoTrack?>,
        externalTrackFlow: Flow<ExternalTrack?>
    ): Flow<Track?> {
        return externalTracksFlow.map { it.isNotEmpty() }.distinctUntilChanged().flatMapLatest {
            if (it) externalTrackFlow else exoTrackFlow
        }
    }

    private fun chooseTracks(
        exoTracksFlow: Flow<List<ExoTrack>>,
        externalTracksFlow: Flow<List<ExternalTrack>>
    ): Flow<List<Track>> {
        return combine(exoTracksFlow, externalTracksFlow) { allExoTracks, allExternalTracks ->
            if (allExternalTracks.isNotEmpty()) allExternalTracks else allExoTracks
        }
    }

    /**
     * The HLS variant name is tried first, then height ("720p"), then bitrate divided by 1024
     * (2500000 gives "2441 kbit/s"), then the format label, and finally "q" followed by the
     * number.
     */
    private fun getTrackLabel(format: Format, trackNumber: Int): String {
        return resolveHlsDisplayName(format, player?.currentManifest)
            ?: when {
                format.height != Format.NO_VALUE -> "${format.height}p"
                format.bitrate != Format.NO_VALUE -> "${format.bitrate / 1024} kbit/s"
                format.label.isNullOrBlank().not() -> "${format.label}"
                else -> "q$trackNumber"
            }
    }

    private fun getAudioLabel(format: Format, trackNumber: Int): String {
        return format.label?.takeIf { it.isBlank().not() } ?: "Audio track $trackNumber"
    }

    private fun toAudioExoTrack(
        trackGroupIndex: Int,
        mediaTrackGroup: TrackGroup,
        trackIndex: Int,
        trackNumber: Int,
        availability: Availability,
        isSupported: Boolean
    ): ExoTrack {
        val id = trackGroupIndex * 10000L + trackIndex
        val format = mediaTrackGroup.getFormat(trackIndex)
        val label = getAudioLabel(format, trackNumber)

        return ExoTrack(
            id = id,
            label = label,
            isSupported = isSupported,
            isAccessRequestNeeded = availability == Availability.ACCESS_REQUEST_NEEDED,
            mediaTrackGroup = mediaTrackGroup,
            trackIndex = trackIndex
        )
    }

    private fun audioTrackList() = buildExoTracks(C.TRACK_TYPE_AUDIO, this::toAudioExoTrack)

    /**
     * Matches the format the player is decoding by Format.id; returns null when there is no format
     * or its id is null, and throws for other track types.
     */
    private fun findDefaultTrack(trackType: Int, allTracks: List<ExoTrack>): ExoTrack? {
        val player = this.player ?: return null

        val format: Format? = when (trackType) {
            C.TRACK_TYPE_VIDEO -> player.videoFormat
            C.TRACK_TYPE_AUDIO -> player.audioFormat
            else -> throw NotImplementedError()
        }
        return allTracks.find {
            format?.id != null && it.mediaTrackGroup.getFormat(it.trackIndex).id == format.id
        }
    }

    /**
     * The option records what the policy sees: label and size for video, label and language for
     * audio.
     */
    private fun createTrackOption(format: Format, index: Int, trackType: Int): TrackOption {
        return when (trackType) {
            C.TRACK_TYPE_VIDEO -> VideoTrackOption(getTrackLabel(format, index), format.width, format.height)
            C.TRACK_TYPE_AUDIO -> AudioTrackOption(getAudioLabel(format, index), format.label, format.language)
            else -> throw AssertionError()
        }
    }

    /**
     * Unlike player tracks, availability here is fetched immediately for each entry.
     */
    private fun createTrackInfos(tracks: List<TrackInfoGroup.Entry>) =
        Array(tracks.size) {
            val group = tracks[it]
            val trackOption = ExternalTrackOption(
                group.name,
                group
            )
            TrackInfo(trackOption, trackSelectionPolicy?.getAvailability(trackOption) ?: Availability.AVAILABLE)
        }

    fun getVideoChosenTrackFlow(): Flow<Track?> {
        return videoChosenTrackFlow
    }

    fun getDefaultVideoTrackFlow(): Flow<Track?> {
        return defaultVideoTrackFlow
    }

    /**
     * The URI changes only while external tracks exist and one is chosen; its groupId and trackId
     * are passed to modifyHlsVariant.
     */
    fun resolveUri(baseUri: String): String {
        if (externalTracks.value.isEmpty()) return baseUri
        val uri = selectedExternalTrack.value ?: externalVideoTrack.value ?: return baseUri
        return Uri.parse(baseUri).modifyHlsVariant(uri.groupId, uri.trackId).toString()
    }

    fun getTrackListsFlow(): Flow<List<Track>> = trackListsFlow
}
