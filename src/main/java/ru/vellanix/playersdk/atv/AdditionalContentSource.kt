package ru.vellanix.playersdk.atv

import kotlinx.coroutines.flow.StateFlow

/**
 * Supplies the additional content for the current video and resolves its items into playable
 * media.
 */
interface AdditionalContentSource {

    /**
     * Additional content that can be presented for the video being played.
     */
    val additionalContent:StateFlow<AdditionalContent>

    /**
     * Builds [MediaItem] for the requested [ContentItem].
     */
    suspend fun mediaItem(contentItem: ContentItem):MediaItem
}
