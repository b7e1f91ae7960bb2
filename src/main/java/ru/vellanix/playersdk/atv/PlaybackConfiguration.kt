package ru.vellanix.playersdk.atv

/**
 * Configuration parameters for the start of playback.
 *
 * @property playWhenReady Whether playback should proceed when ready.
 */
public class PlaybackConfiguration(
    public val playWhenReady: Boolean = false,
    public val startPositionMs: Long? = null,
)
