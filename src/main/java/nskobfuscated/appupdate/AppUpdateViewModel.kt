package nskobfuscated.appupdate

import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import com.zentafen.club.presentation.base.NavDestination

/**
 * AppUpdateFragment's view model. A non-critical update, taken up (the store's update runs aside)
 * or put off (close), lets the app go on: back to the screen the splash put under it (the start
 * flow's next screen or the start tab, SplashDestinations.updateDestination).
 */
class AppUpdateViewModel(
    analyticsManager: AnalyticsManager,
) : BaseViewModel(analyticsManager) {

    fun onUpdateRequested(updateUrl: String) {
        navigate(NavDestination.Back)
    }
}
