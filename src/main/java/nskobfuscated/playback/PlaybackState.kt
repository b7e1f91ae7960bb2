package nskobfuscated.playback

import nskobfuscated.player.PlayerMedia

/**
 * What a statistics collector is told of the playback it reports: the media item, the position
 * and whether the stream is live.
 */
class PlaybackState(val media: PlayerMedia, val positionMs: Long, val isLive: Boolean)
