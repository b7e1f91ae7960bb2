package nskobfuscated.destinations

import com.zentafen.club.R
import com.zentafen.club.data.model.NewsCategory
import com.zentafen.club.data.model.StartScreen
import com.zentafen.club.presentation.authdialog.AuthDialogTarget
import com.zentafen.club.presentation.base.NavDestination
import com.zentafen.club.presentation.feed.video.VideoTab
import androidx.core.os.bundleOf

/** Where the video categories screen leads: sign-in, the interests, and back to the videos. */
class VideoCategoryDestinations {
    fun signIn(): NavDestination =
        NavDestination.Navigate(R.id.authBottomDialog, bundleOf("target" to AuthDialogTarget.Interests))

    fun interestsSettings(): NavDestination = NavDestination.Navigate(R.id.profileInterestsFragment)

    /**
     * The video page under the categories screen shows [videoTab] with [selectedCategories] (the
     * shared selection it reads): going back to it is the whole way.
     */
    fun videoStack(
        date: String,
        videoTab: VideoTab,
        startScreen: StartScreen?,
        reload: Boolean,
        selectedCategories: List<NewsCategory>,
    ): NavDestination = NavDestination.Back
}
