/*
 * Holds the confirm sheet's analytics: each button click becomes one click event.
 */
package nskobfuscated.confirmbottomsheet

import com.zentafen.club.data.model.analytics.events.ClickUiEvent
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel

/** ConfirmBottomSheetDialogFragment's view model: reports its button clicks. */
class ConfirmBottomSheetViewModel(private val analyticsManager: AnalyticsManager) : BaseViewModel(analyticsManager) {
    fun trackButtonClick(screenName: String, actionName: String) {
        // The screen and action names go into the event as given, unchecked.
        analyticsManager.trackEvent(ClickUiEvent(screenName, actionName))
    }
}
