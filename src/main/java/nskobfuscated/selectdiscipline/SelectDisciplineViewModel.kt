package nskobfuscated.selectdiscipline

import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import com.zentafen.club.presentation.base.NavDestination

/** The sheet of a tournament's disciplines; it closes once one is chosen. */
class SelectDisciplineViewModel(analyticsManager: AnalyticsManager) : BaseViewModel(analyticsManager) {
    fun close() = navigate(NavDestination.Back)
}
