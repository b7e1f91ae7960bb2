/*
 * Decides whether additional content has content of the given media item's type.
 */
package ru.vellanix.playersdk.atv.ui

import ru.vellanix.playersdk.atv.AdditionalContent
import ru.vellanix.playersdk.atv.MediaItem

internal suspend fun isSimilarContentAvailable(
    content: AdditionalContent?,
    item: MediaItem?
): Boolean {
    val contentType = item?.contentType
    // Returns false when content is null, item is null, or the item has no content type. In those
    // cases hasContent is not called.
    return content?.let { c ->
        contentType != null && c.hasContent(contentType)
    } ?: false
}
