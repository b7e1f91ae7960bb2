package nskobfuscated.tracks

/**
 * What a selection policy is asked about: a video quality, an audio track of the stream or an
 * external audio track.
 */
sealed class TrackOption(val title: String)

class VideoTrackOption(title: String, val width: Int, val height: Int) : TrackOption(title)

class AudioTrackOption(title: String, val label: String?, val language: String?) : TrackOption(title)

class ExternalTrackOption(title: String, val track: Any) : TrackOption(title)
