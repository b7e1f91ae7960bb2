/*
 * Fetches a media item for a content item from a source on a scope the caller gives, and shows
 * whether a fetch is running through a StateFlow. Each call cancels any earlier job and then
 * launches a new one. That job sets the flag, waits up to the timeout for the source, and passes
 * the result to the callback. On timeout the callback is not called.
 */
package ru.vellanix.playersdk.atv.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import ru.vellanix.playersdk.atv.AdditionalContentSource
import ru.vellanix.playersdk.atv.ContentItem
import ru.vellanix.playersdk.atv.MediaItem

private const val GET_MEDIA_ITEM_TIMEOUT_MS = 5000L

class AdditionalContentMediaItemHelper {

    private var mediaItemJob: Job? = null

    private val _isActionInProgressFlow = MutableStateFlow(false)
    internal val isActionInProgress: StateFlow<Boolean> = _isActionInProgressFlow

    fun getMediaItem(
        source: AdditionalContentSource,
        contentItem: ContentItem,
        scope: CoroutineScope,
        onMediaItemResolved: (MediaItem) -> Unit,
    ) {
        mediaItemJob?.cancel()
        mediaItemJob = scope.launch {
            _isActionInProgressFlow.value = true
            withTimeout(GET_MEDIA_ITEM_TIMEOUT_MS) {
                val mediaItem = source.mediaItem(contentItem)
                onMediaItemResolved(mediaItem)
            }
        }.apply {
            invokeOnCompletion {
                // A cancelled older job can finish after the newer job has been stored. In that
                // case the stored job is still active, so the flag stays true and the reference is
                // kept.
                if (mediaItemJob?.isActive != true) {
                    _isActionInProgressFlow.value = false
                    mediaItemJob = null
                }
            }
        }
    }
}
