package nskobfuscated.crop

import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import com.zentafen.club.presentation.base.NavDestination

/** CropFragment's view model: closing goes back to the profile editor, which reads the crop result. */
class CropViewModel(analyticsManager: AnalyticsManager) : BaseViewModel(analyticsManager) {
    fun close() = navigate(NavDestination.Back)
}
