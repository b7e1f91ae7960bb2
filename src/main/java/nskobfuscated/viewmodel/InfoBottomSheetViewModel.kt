/*
 * Sends a click event to analytics, carrying the screen name and the button text, when the sheet's
 * button is pressed.
 */
package nskobfuscated.viewmodel

import com.zentafen.club.data.model.analytics.events.ClickUiEvent
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel

/** InfoBottomSheetDialogFragment's view model: reports its button's click. */
class InfoBottomSheetViewModel(private val analyticsManager: AnalyticsManager) : BaseViewModel(analyticsManager) {
    fun listingCardClick(screenName: String, buttonText: String) {
        analyticsManager.trackEvent(ClickUiEvent(screenName, buttonText))
    }
}
