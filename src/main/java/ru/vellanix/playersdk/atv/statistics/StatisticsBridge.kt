/*
 * Fans player UI interactions out to every statistics collector on the currently attached player.
 * Each internal method wraps one collector callback in forCollectors and passes its argument
 * through unchanged. Player is read again on every event and nothing is queued, so events raised
 * before a player is assigned, or after it is cleared, are dropped. Delivery is synchronous on the
 * caller's thread, in the order the player's collector list returns them.
 */
package ru.vellanix.playersdk.atv.statistics

import ru.vellanix.playersdk.atv.ContentType
import ru.vellanix.playersdk.atv.MediaItem
import ru.vellanix.playersdk.atv.Player

internal class StatisticsBridge {

    /**
     * Assigned from outside this class. Changing it sends later events to the new player's
     * collectors, and setting it to null stops all delivery without any error.
     */
    internal var player: Player? = null

    internal fun onPlayNextItemRequested(mediaItem: MediaItem) = forCollectors {
        it.onPlayNextItemRequested(mediaItem)
    }

    internal fun onPlayPauseClick() = forCollectors {
        it.onPlayPauseClick()
    }

    internal fun onWatchMoreClick() = forCollectors {
        it.onWatchMoreClick()
    }

    internal fun onWatchSimilarClick() = forCollectors {
        it.onWatchSimilarClick()
    }

    internal fun onReturnToLiveClick() = forCollectors {
        it.onReturnToLiveClick()
    }

    internal fun onCameraSelectorButtonClick() = forCollectors {
        it.onCameraSelectorButtonClick()
    }

    /**
     * The title string goes to collectors exactly as given.
     */
    internal fun onCameraSelected(cameraTitle: String) = forCollectors {
        it.onCameraSelected(cameraTitle)
    }

    internal fun onAudioTrackSelectorButtonClick() = forCollectors {
        it.onAudioTrackSelectorButtonClick()
    }

    internal fun onAudioTrackSelected(trackTitle: String) = forCollectors {
        it.onAudioTrackSelected(trackTitle)
    }

    internal fun onGameStatisticsButtonClick() = forCollectors {
        it.onGameStatisticsButtonClick()
    }

    internal fun onGameStatisticsTabSelected() = forCollectors {
        it.onGameStatisticsTabSelected()
    }

    internal fun onGameEventsTabSelected() = forCollectors {
        it.onGameEventsTabSelected()
    }

    internal fun onGamePlayersTabSelected() = forCollectors {
        it.onGamePlayersTabSelected()
    }

    internal fun onVideoQualityButtonClick() = forCollectors {
        it.onVideoQualityButtonClick()
    }

    internal fun onVideoTrackSelected(trackTitle: String) = forCollectors {
        it.onVideoTrackSelected(trackTitle)
    }

    internal fun onSpeedSelected(speedName: String) = forCollectors {
        it.onSpeedSelected(speedName)
    }

    internal fun onMomentClick() = forCollectors {
        it.onMomentClick()
    }

    /**
     * The content type goes through unchanged, so each collector decides how to report each kind.
     */
    internal fun onShowAllSimilarContentRequest(contentType: ContentType) = forCollectors {
        it.onShowAllSimilarContentRequest(contentType)
    }

    internal fun onSimilarContentItemClick() = forCollectors {
        it.onSimilarContentItemClick()
    }

    internal fun onShowAllAdditionalContentRequest(contentType: ContentType) = forCollectors {
        it.onShowAllAdditionalContentRequest(contentType)
    }

    internal fun onAdditionalContentItemClick() = forCollectors {
        it.onAdditionalContentItemClick()
    }

    internal fun onEndScreenWatchMore() = forCollectors {
        it.onEndScreenWatchMore()
    }

    internal fun onEndScreenPlayNext() = forCollectors {
        it.onEndScreenPlayNext()
    }

    internal fun onSubscriptionPromoSubscriptionButtonClick() = forCollectors {
        it.onSubscriptionPromoSubscriptionButtonClick()
    }

    internal fun onSubscriptionPromotionContinueWatchingButtonClick() = forCollectors {
        it.onSubscriptionPromotionContinueWatchingButtonClick()
    }

    /**
     * Because this is inline, each call site's lambda is expanded here, so no function object is
     * created per event. A null player stops the safe-call chain, and no collector is invoked. For
     * example, with two collectors, the first gets the callback and returns before the second is
     * called. An exception thrown by one collector is not caught, so the collectors after it are
     * skipped.
     */
    private inline fun forCollectors(action: (BaseStatisticsCollector) -> Unit) {
        player?.baseStatisticsCollectors?.forEach(action)
    }
}
