/*
 * Turns the subscription pages' actions into analytics events and sends them through one
 * AnalyticsManager. Screen visits, payment-button clicks, UI clicks and subscription views each
 * become their own event type.
 */
package nskobfuscated.subscriptioninfo

import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.data.model.analytics.events.ClickPayButtonEvent
import com.zentafen.club.data.model.analytics.events.ClickUiEvent
import com.zentafen.club.data.model.analytics.events.ScreenVisitEvent
import com.zentafen.club.data.model.analytics.events.SubscriptionViewedEvent
import com.zentafen.club.data.model.analytics.params.ClickUiType
import com.zentafen.club.data.model.analytics.params.OperationTypeParam
import com.zentafen.club.managers.analytics.AnalyticsManager

/** A subscription page's analytics events. */
class SubscriptionInfoAnalyticHelper(private val analyticsManager: AnalyticsManager) {

    fun track(screenPostfix: String) = analyticsManager.trackEvent(ScreenVisitEvent(screenPostfix))

    /**
     * The event is a screen visit to the result screen; isUpgrade picks between the upgrade and
     * payment operation types, and isSuccess goes in as the result.
     */
    fun trackSubscriptionMainCardPaymentResult(isUpgrade: Boolean, isSuccess: Boolean) =
        analyticsManager.trackEvent(
            ScreenVisitEvent(
                AppScreen.RESULT_MW.screenName,
                operationType = if (isUpgrade) OperationTypeParam.OperationType.SUBSCR_UPGRADE
                else OperationTypeParam.OperationType.PAYMENT,
                mWResult = isSuccess
            )
        )

    fun trackPurchase(screenName: String, price: Int) = analyticsManager.trackEvent(ClickPayButtonEvent(screenName, price))

    /**
     * The UI name is the upgrade button's title, an underscore, then buttonText; for example, a
     * title of "T" and the text "Pay" give "T_Pay".
     */
    fun trackConfirmButton(screenName: String, buttonText: String) =
        analyticsManager.trackEvent(ClickUiEvent(screenName, "${ClickUiType.SUBSCR_UPGRADE_BTN.title}_$buttonText"))

    /**
     * uiType and value are joined with no separator; for example, "card" and "3" give "card3".
     */
    fun trackSubscriptionClick(screenName: String, uiType: String, value: String) =
        analyticsManager.trackEvent(ClickUiEvent(screenName, uiType + value))

    fun trackCancelSubscription(screenName: String, operationType: OperationTypeParam.OperationType, isSuccess: Boolean) =
        analyticsManager.trackEvent(ScreenVisitEvent(screenName, operationType = operationType, mWResult = isSuccess))

    fun trackShowErrorDialogFromPayScript() =
        analyticsManager.trackEvent(ScreenVisitEvent(AppScreen.SUBSCR_UPGRADE_IMPOSSIBLE_MW.screenName))

    /**
     * Records which subscription was viewed on screenName and whether the user already has an
     * active subscription.
     */
    fun trackSubscriptionLoaded(screenName: String, subscriptionId: Int, hasActiveSubscription: Boolean) =
        analyticsManager.trackEvent(SubscriptionViewedEvent(screenName, subscriptionId, hasActiveSubscription))
}
