/*
 * Turns the player's current media item and its additional content into a list of cards, and
 * handles clicks and remote keys on the similar-content screen. The two "show more" ids report
 * statistics and pass a content type to the player's listener. Any other card is looked up in the
 * additional content and then either played through the media item helper or handed to the
 * player's additional content policy. Navigation requests go out as one-shot signals launched on a
 * private scope that onCleared cancels.
 */
package ru.vellanix.playersdk.atv.ui.similarcontent

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import ru.vellanix.playersdk.atv.ContentItem
import ru.vellanix.playersdk.atv.ContentType
import ru.vellanix.playersdk.atv.MediaItem
import ru.vellanix.playersdk.atv.PlaybackConfiguration
import ru.vellanix.playersdk.atv.Player
import ru.vellanix.playersdk.atv.statistics.StatisticsBridge
import ru.vellanix.playersdk.atv.ui.additionalcontent.ItemFactory
import ru.vellanix.playersdk.atv.ui.contentcards.entity.ContentCardItem
import ru.vellanix.playersdk.atv.utils.AdditionalContentMediaItemHelper

internal class SimilarContentViewModel(
        private val player: Player,
        private val itemFactory: ItemFactory,
        private val statistics: StatisticsBridge,
        private val additionalContentMediaItemHelper: AdditionalContentMediaItemHelper
) : ViewModel() {

    /**
     * SupervisorJob keeps one failed launch from cancelling the rest; the scope is cancelled in
     * onCleared, which also drops any pending media item callback.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * No replay or buffer: a signal emitted while nothing collects `signals` is dropped, not
     * queued for a later collector.
     */
    private val signalFlow = MutableSharedFlow<SimilarContentVMSignal>()

    internal val signals: Flow<SimilarContentVMSignal>
        get() = signalFlow

    /**
     * No code here writes this, so it stays true and onUpKeyClick always forwards to
     * onWatchMoreClick.
     */
    val isAdditionalContentAvailable: StateFlow<Boolean> = MutableStateFlow(true)

    val isActionInProgress = additionalContentMediaItemHelper.isActionInProgress

    val items: Flow<List<ContentCardItem>> = combine(
            player.mediaItemFlow,
            player.additionalContent
    ) { mediaItem, additionalContent ->
        val contentType = mediaItem?.contentType
        // Both values are needed to build cards; if either is null, for example before any media
        // item is set, the list is empty.
        if (additionalContent != null && contentType != null) {
            itemFactory.createItems(additionalContent, contentType)
        } else {
            listOf()
        }
    }

    fun onItemClick(item: ContentCardItem) {
        // The two show-more ids are checked first because they do not match any content item.
        if (item.id == ItemFactory.SHOW_MORE_BROADCASTS_ID) {
            statistics.onShowAllSimilarContentRequest(ContentType.BROADCAST)
            player.onShowAllAdditionalContentRequestListener?.invoke(ContentType.BROADCAST)
        } else if (item.id == ItemFactory.SHOW_MORE_VIDEOS_ID) {
            statistics.onShowAllSimilarContentRequest(ContentType.VIDEO)
            player.onShowAllAdditionalContentRequestListener?.invoke(ContentType.VIDEO)
        } else {
            // With no additional content or no item for this id, the click is ignored and no
            // statistics are sent.
            val additionalContent = player.additionalContent.value ?: return
            val contentItem = itemFactory.searchContentItem(additionalContent, item.id) ?: return
            val isPlaybackAllowed = when (contentItem) {
                is ContentItem.Channel -> contentItem.isPlaybackAllowed
                is ContentItem.Broadcast -> contentItem.isPlaybackAllowed
                is ContentItem.Video -> contentItem.isPlaybackAllowed
            }
            // The click is counted whether or not playback is allowed.
            statistics.onSimilarContentItemClick()
            if (isPlaybackAllowed) {
                getMediaItemAndPlay(contentItem)
            } else {
                player.additionalContentPolicy.onAdditionalContentItemPlaybackRequested(contentItem)
            }
        }
    }

    private fun getMediaItemAndPlay(contentItem: ContentItem) {
        // Without a content source nothing plays and no Close signal is sent.
        val additionalContentSource = player.additionalContentSource ?: return
        // Play and Close run only once the helper delivers a media item.
        additionalContentMediaItemHelper.getMediaItem(additionalContentSource, contentItem, scope) { mediaItem ->
            play(mediaItem)
            sendSignal(SimilarContentVMSignal.Close)
        }
    }

    private fun play(mediaItem: MediaItem) {
        val playbackConfiguration = PlaybackConfiguration(true)
        player.setMediaItem(mediaItem, playbackConfiguration)
    }

    fun onWatchMoreClick() {
        statistics.onWatchMoreClick()
        sendSignal(SimilarContentVMSignal.ShowAdditionalContent)
    }

    fun onHideClick() {
        sendSignal(SimilarContentVMSignal.Hide)
    }

    fun onUpKeyClick() {
        if (isAdditionalContentAvailable.value) {
            onWatchMoreClick()
        }
    }

    fun onDownKeyClick() {
        onHideClick()
    }

    override fun onCleared() {
        scope.cancel()
    }

    /**
     * Launching lets callers send from non-suspending click handlers.
     */
    private fun sendSignal(signal: SimilarContentVMSignal) {
        scope.launch {
            signalFlow.emit(signal)
        }
    }
}
