package nskobfuscated.interests

import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import com.zentafen.club.presentation.base.NavDestination

/** The note on how the video tabs follow the interests: closing it goes back. */
class VideoInterestsViewModel(analyticsManager: AnalyticsManager) : BaseViewModel(analyticsManager) {
    fun onCloseClick() = navigate(NavDestination.Back)
}
