/*
 * Turns the player's additional content into card collections for a screen and handles card clicks
 * and the back key. A "show more" card reports the content type to statistics and to the player's
 * listener. Any other card is resolved to a content item: it is either fetched through the helper
 * and played, or handed to the player's policy when playback is not allowed. Close signals are
 * emitted on a private scope that is cancelled in onCleared.
 */
package ru.vellanix.playersdk.atv.ui.additionalcontent

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import ru.vellanix.playersdk.atv.ContentItem
import ru.vellanix.playersdk.atv.ContentType
import ru.vellanix.playersdk.atv.MediaItem
import ru.vellanix.playersdk.atv.PlaybackConfiguration
import ru.vellanix.playersdk.atv.PlaybackEndState
import ru.vellanix.playersdk.atv.Player
import ru.vellanix.playersdk.atv.statistics.StatisticsBridge
import ru.vellanix.playersdk.atv.ui.contentcards.entity.ContentCardItem
import ru.vellanix.playersdk.atv.ui.contentcards.entity.ContentCardsCollectionItem
import ru.vellanix.playersdk.atv.utils.AdditionalContentMediaItemHelper

internal class AdditionalContentViewModel(
    private val player: Player,
    private val itemFactory: ItemFactory,
    private val statistics: StatisticsBridge,
    private val additionalContentMediaItemHelper: AdditionalContentMediaItemHelper,
) : ViewModel() {

    /**
     * SupervisorJob keeps one failing emission from cancelling the others, and Main.immediate
     * starts launches at once when already on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Without replay or buffer, a signal emitted while nothing collects is dropped, and emit waits
     * for active collectors.
     */
    private val signalFlow = MutableSharedFlow<AdditionalContentVMSignal>()
    internal val signals = signalFlow as Flow<AdditionalContentVMSignal>

    val isActionInProgress = additionalContentMediaItemHelper.isActionInProgress

    // Missing additional content is shown as an empty list of collections
    val items: Flow<List<ContentCardsCollectionItem>> = player.additionalContent.map { content ->
        content?.let { itemFactory.createItems(it) } ?: emptyList()
    }

    /**
     * Null when there is no current media item or no additional content; otherwise the factory
     * picks the collection that matches the current item's content type.
     */
    val initialSelectedItemIndex: Int?
        get() {
            val contentType = player.mediaItem?.contentType ?: return null
            val additionalContent = player.additionalContent.value ?: return null
            return itemFactory.collectionIndex(additionalContent, contentType)
        }

    fun onCollectionItemClick(
        collection: ContentCardsCollectionItem,
        item: ContentCardItem,
    ) {
        // "Show more" cards have no matching content item, so they only report their type and
        // return.
        if (item.id == ItemFactory.SHOW_MORE_BROADCASTS_ID) {
            statistics.onShowAllAdditionalContentRequest(ContentType.BROADCAST)
            player.onShowAllAdditionalContentRequestListener?.invoke(ContentType.BROADCAST)
            return
        }
        if (item.id == ItemFactory.SHOW_MORE_VIDEOS_ID) {
            statistics.onShowAllAdditionalContentRequest(ContentType.VIDEO)
            player.onShowAllAdditionalContentRequestListener?.invoke(ContentType.VIDEO)
            return
        }
        // A click whose id matches no content item is ignored.
        val additionalContent = player.additionalContent.value ?: return
        val contentItem = itemFactory.searchContentItem(additionalContent, item.id) ?: return
        // Used as an expression, this when must cover every ContentItem subclass.
        val isPlaybackAllowed = when (contentItem) {
            is ContentItem.Channel -> contentItem.isPlaybackAllowed
            is ContentItem.Broadcast -> contentItem.isPlaybackAllowed
            is ContentItem.Video -> contentItem.isPlaybackAllowed
        }
        statistics.onAdditionalContentItemClick()
        if (isPlaybackAllowed) {
            getMediaItemAndPlay(contentItem)
        } else {
            player.additionalContentPolicy.onAdditionalContentItemPlaybackRequested(contentItem)
        }
    }

    private fun getMediaItemAndPlay(contentItem: ContentItem) {
        // Without a source the click does nothing, though the click was already counted.
        val source = player.additionalContentSource ?: return
        // The helper supplies the media item through this callback; playback starts before Close
        // is signalled.
        additionalContentMediaItemHelper.getMediaItem(source, contentItem, scope) {
            play(it)
            sendSignal(AdditionalContentVMSignal.Close)
        }
    }

    private fun play(mediaItem: MediaItem) {
        val playbackConfiguration = PlaybackConfiguration(playWhenReady = true)
        player.setMediaItem(mediaItem, playbackConfiguration)
    }

    /**
     * Returns true only when the back press was handled by closing the screen.
     */
    internal fun onBackPressed(): Boolean {
        if (isScreenCloseableByUser()) {
            sendSignal(AdditionalContentVMSignal.CloseWithClosedByUserReason)
            return true
        }
        return false
    }

    /**
     * Cancelling the scope also abandons signals still waiting to be emitted.
     */
    override fun onCleared() {
        scope.cancel()
    }

    private fun sendSignal(signal: AdditionalContentVMSignal) {
        scope.launch {
            signalFlow.emit(signal)
        }
    }

    private fun isScreenCloseableByUser(): Boolean {
        // After playback has ended, the user can close the screen only if an initial selection
        // index exists.
        val playbackFinished = player.state.value == PlaybackEndState
        if (!playbackFinished) return true
        return initialSelectedItemIndex != null
    }

}
