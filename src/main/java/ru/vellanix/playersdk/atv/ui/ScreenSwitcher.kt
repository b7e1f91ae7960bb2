/*
 * Implements Router by stacking overlay fragments in the PlayerFragment's child fragment manager.
 * Each overlay is added to the root container and recorded on the back stack, so the number of
 * back-stack entries tracks how many overlays are open. Closing pops either one entry or
 * everything down to the first entry. A closeAll with a reason also registers a one-shot listener
 * that notifies the PlayerFragment once the stack is empty. Every show method needs the current
 * player's id and does nothing while the player is absent.
 */
package ru.vellanix.playersdk.atv.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import ru.vellanix.playersdk.atv.R
import ru.vellanix.playersdk.atv.ui.additionalcontent.AdditionalContentFragment
import ru.vellanix.playersdk.atv.ui.audiotrackselector.AudioTrackSelectorFragment
import ru.vellanix.playersdk.atv.ui.gamestatistics.GameStatisticsFragment
import ru.vellanix.playersdk.atv.ui.similarcontent.SimilarContentFragment
import ru.vellanix.playersdk.atv.ui.subscriptionpromotion.SubscriptionPromotionFragment
import ru.vellanix.playersdk.atv.ui.tvprogram.TvGuideFragment
import ru.vellanix.playersdk.atv.ui.videotracknspeedselector.VideoTrackNSpeedSelectorFragment

internal class ScreenSwitcher(private val playerFragment: PlayerFragment) : Router {

    override fun getHasOverlayScreens(): Boolean = fragmentManager().backStackEntryCount > 0

    /**
     * Takes the last visible fragment in the manager's list. Game statistics, TV guide and any
     * other type map to null. If no fragment is visible, last throws NoSuchElementException.
     */
    override fun getTopOverlayScreen(): OverlayScreen? {
        return fragmentManager().fragments
            .last { it.isVisible }
            .let { fragment ->
                when (fragment) {
                    is AdditionalContentFragment -> OverlayScreen.ADDITIONAL_CONTENT
                    is SimilarContentFragment -> OverlayScreen.SIMILAR_CONTENT
                    is SubscriptionPromotionFragment -> OverlayScreen.SUBSCRIPTION_PROMOTION
                    is AudioTrackSelectorFragment -> OverlayScreen.AUDIO_TRACK_SELECTOR
                    is VideoTrackNSpeedSelectorFragment -> OverlayScreen.VIDEO_TRACK_N_SPEED_SELECTOR
                    else -> null
                }
            }
    }

    override fun close() {
        fragmentManager().popBackStack()
    }

    override fun closeAll(reason: CloseAllOverlaysReason?) {
        fragmentManager().apply {
            if (backStackEntryCount > 0) {
                // Popping inclusively to the first entry's id removes every overlay at once. For
                // example, with three entries all three are popped.
                popBackStack(getBackStackEntryAt(0).id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                // popBackStack only enqueues the pop, so registering the listener right after it
                // still catches the change that the pop produces.
                if (reason != null) {
                    dispatchCloseReason(reason)
                }
            }
        }
    }

    private fun FragmentManager.dispatchCloseReason(reason: CloseAllOverlaysReason) {
        // Notify the player fragment once the back stack has been emptied
        addOnBackStackChangedListener(
            object : FragmentManager.OnBackStackChangedListener {
                override fun onBackStackChanged() {
                    // One-shot listener
                    this@dispatchCloseReason.removeOnBackStackChangedListener(this)
                    if (backStackEntryCount == 0) {
                        playerFragment.onAllOverlaysClosedWithReason(reason)
                    }
                }
            }
        )
    }

    override fun showAudioTrackSelector() {
        // A null player id returns from the whole method, so no fragment is created or added.
        addFragment(AudioTrackSelectorFragment.create(playerId() ?: return))
    }

    override fun showVideoTrackNSpeedSelector() {
        addFragment(VideoTrackNSpeedSelectorFragment.create(playerId() ?: return))
    }

    override fun showSubscriptionPromotion(resultKey: String, payload: Bundle, sendResultToParent: Boolean) {
        addFragment(
            SubscriptionPromotionFragment.create(resultKey, payload, sendResultToParent, playerId() ?: return)
        )
    }

    override fun showAdditionalContent() {
        addFragment(AdditionalContentFragment.create(playerId() ?: return))
    }

    override fun showSimilarContent() {
        addFragment(SimilarContentFragment.create(playerId() ?: return))
    }

    override fun showGameStatistics() {
        addFragment(GameStatisticsFragment.create(playerId() ?: return))
    }

    override fun showTvGuide() {
        addFragment(TvGuideFragment.create(playerId() ?: return))
    }

    /**
     * addToBackStack(null) makes the overlay poppable by close and counted by
     * getHasOverlayScreens. commit is asynchronous, so the count rises only once the transaction
     * runs.
     */
    private fun addFragment(fragment: Fragment) {
        fragmentManager()
            .beginTransaction()
            .add(R.id.playersdk_root_container, fragment)
            .addToBackStack(null)
            .commit()
    }

    private fun playerId() = playerFragment.player?.id

    private fun fragmentManager() = playerFragment.childFragmentManager
}
