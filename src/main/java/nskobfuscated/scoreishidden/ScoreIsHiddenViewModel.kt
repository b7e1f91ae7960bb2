package nskobfuscated.scoreishidden

import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import com.zentafen.club.presentation.base.NavDestination

/** The sheet that asks before a hidden score is shown; it only closes itself. */
class ScoreIsHiddenViewModel(analyticsManager: AnalyticsManager) : BaseViewModel(analyticsManager) {
    fun closeDialog() = navigate(NavDestination.Back)
}
