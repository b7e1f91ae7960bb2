package ru.vellanix.playersdk.atv

/**
 * Represents a media type.
 */
public enum class MediaType {
    /**
     * Represents a HTTP Live Streaming.
     */
    HLS
}
