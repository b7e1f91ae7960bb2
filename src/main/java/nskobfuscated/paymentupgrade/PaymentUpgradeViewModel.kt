/*
 * onButtonClick always files the click under the upgrade sheet's fixed screen name, so the caller
 * passes only the button's visible text.
 */
package nskobfuscated.paymentupgrade

import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.data.model.analytics.events.ClickUiEvent
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel

/** The upgrade sheet's model: the clicked button's text reaches the analytics. */
class PaymentUpgradeViewModel(private val analyticsManager: AnalyticsManager) : BaseViewModel(analyticsManager) {

    fun onButtonClick(buttonText: String) =
        analyticsManager.trackEvent(ClickUiEvent(AppScreen.SUBSCR_UPGRADE_MW.screenName, buttonText))
}
