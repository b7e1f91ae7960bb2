/*
 * Groups the channels, broadcasts and videos offered alongside playback, with checks for whether
 * any exist.
 */
package ru.vellanix.playersdk.atv

/**
 * Additional data that can be presented for the video being played.
 */
data class AdditionalContent(
    val channels: List<ContentItem.Channel>,
    val broadcasts: List<ContentItem.Broadcast>,
    val videos: List<ContentItem.Video>
) {

    internal fun hasContent(): Boolean =
        channels.isNotEmpty() || broadcasts.isNotEmpty() || videos.isNotEmpty()

    /**
     * Because && binds before ||, each type is tested only against its own list.
     */
    internal fun hasContent(type: ContentType): Boolean =
        type == ContentType.CHANNEL && channels.isNotEmpty()
                || type == ContentType.BROADCAST && broadcasts.isNotEmpty()
                || type == ContentType.VIDEO && videos.isNotEmpty()
}
