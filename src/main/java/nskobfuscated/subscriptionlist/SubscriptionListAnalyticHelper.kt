/*
 * Turns subscription list actions into analytics events and passes each one straight to
 * AnalyticsManager.trackEvent. It keeps no state, so its methods can be called in any order.
 */
package nskobfuscated.subscriptionlist

import com.zentafen.club.data.model.analytics.events.ClickUiEvent
import com.zentafen.club.data.model.analytics.events.ScreenVisitEvent
import com.zentafen.club.data.model.analytics.events.SubscriptionViewedEvent
import com.zentafen.club.data.model.analytics.params.ClickUiType
import com.zentafen.club.data.model.analytics.params.OperationTypeParam
import com.zentafen.club.managers.analytics.AnalyticsManager

/** The subscription list's analytics events. */
class SubscriptionListAnalyticHelper(private val analyticsManager: AnalyticsManager) {

    /**
     * The click type is sent by its title, and subscriptionId may be null and is passed on as is.
     */
    fun trackClick(screenName: String, subscriptionId: Int?, type: ClickUiType) =
        analyticsManager.trackEvent(ClickUiEvent(screenName, type.title, subscriptionId))

    fun trackSubscriptionStatus(screenName: String, subscriptionId: Int, isActive: Boolean) =
        analyticsManager.trackEvent(SubscriptionViewedEvent(screenName, subscriptionId, isActive))

    /**
     * The operation's outcome goes into ScreenVisitEvent's mWResult field. trackResult builds the
     * same event type but sets loadResult instead, so the two differ only in which field carries
     * isSuccess.
     */
    fun trackOperation(screenName: String, operationType: OperationTypeParam.OperationType, isSuccess: Boolean) =
        analyticsManager.trackEvent(ScreenVisitEvent(screenName, operationType = operationType, mWResult = isSuccess))

    fun trackResult(screenName: String, isSuccess: Boolean) =
        analyticsManager.trackEvent(ScreenVisitEvent(screenName, loadResult = isSuccess))
}
