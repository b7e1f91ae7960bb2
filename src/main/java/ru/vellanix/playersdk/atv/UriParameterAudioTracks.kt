/*
 * Describes audio tracks selected through one named parameter, each track pairing a title with a
 * value for that parameter; construction fails unless the name and every track field are
 * non-blank.
 */
package ru.vellanix.playersdk.atv

class UriParameterAudioTracks(
    val parameterName: String,
    val tracks: List<Track>,
    val defaultTrackIndex: Int = 0,
) : AudioTracks() {

    init {
        require(parameterName.isNotBlank()) { "parameterName mustn't be blank" }
        require(tracks.isNotEmpty()) { "tracks mustn't be empty" }
        // With three tracks, defaultTrackIndex must be 0, 1 or 2; the default 0 passes whenever
        // the list is non-empty.
        require(defaultTrackIndex in tracks.indices) { "defaultTrackIndex must be in tracks indices range" }
    }

    data class Track(
        val title: String,
        val parameterValue: String
    ) {

        init {
            require(title.isNotBlank()) { "title mustn't be blank" }
            require(parameterValue.isNotBlank()) { "parameterValue mustn't be blank" }
        }
    }

}
