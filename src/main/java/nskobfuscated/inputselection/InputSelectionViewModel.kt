package nskobfuscated.inputselection

import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import com.zentafen.club.presentation.base.NavDestination

/** InputSelectionBottomDialog's view model: the choice goes out as a fragment result, then the sheet closes. */
class InputSelectionViewModel(analyticsManager: AnalyticsManager) : BaseViewModel(analyticsManager) {
    fun close() = navigate(NavDestination.Back)
}
