package ru.vellanix.playersdk.atv

import com.google.android.exoplayer2.source.TrackGroup

/**
 * Трек аудио- или видеоконтента.
 *
 * @param trackIndex индекс трека.
 * @param mediaTrackGroup группа треков.
 */
data class ExoTrack(
    override val id: Long,
    override val title: String,
    override val isSupported: Boolean,
    override val isAccessDenied: Boolean,
    val mediaTrackGroup: TrackGroup,
    val trackIndex: Int,
) : Track(
    id = id,
    title = title,
    isSupported = isSupported,
    isAccessDenied = isAccessDenied
)
