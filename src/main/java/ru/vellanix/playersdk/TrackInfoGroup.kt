package ru.vellanix.playersdk

import nskobfuscated.tracks.AudioTracks

/**
 * External audio tracks of a media item: each entry is chosen by setting the stream URI's query
 * parameter [groupId] to the entry's [Entry.id]; [defaultTrackIndex] is played first.
 */
class TrackInfoGroup(
    val groupId: String,
    val tracks: List<Entry>,
    val defaultTrackIndex: Int = 0,
) : AudioTracks() {

    init {
        require(groupId.isNotBlank()) { "groupId mustn't be blank" }
        require(tracks.isNotEmpty()) { "tracks mustn't be empty" }
        require(defaultTrackIndex in tracks.indices) { "defaultTrackIndex must be in tracks indices range" }
    }

    data class Entry(val name: String, val id: String)
}
