/*
 * Sealed base type for media tracks with a nullable title; NO_VALUE is -1.
 */
package ru.vellanix.playersdk.atv

/**
 * Represents a media track.
 */
public sealed class MediaTrack(
    public open val title: String?,
) {
    public companion object {
        public const val NO_VALUE: Int = -1
    }
}
