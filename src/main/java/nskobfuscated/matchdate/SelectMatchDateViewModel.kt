package nskobfuscated.matchdate

import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import com.zentafen.club.presentation.base.NavDestination

/** The match date dialog: once a day is picked (and handed back as its result) it closes. */
class SelectMatchDateViewModel(analyticsManager: AnalyticsManager) : BaseViewModel(analyticsManager) {
    fun onDateSelected() = navigate(NavDestination.Back)
}
