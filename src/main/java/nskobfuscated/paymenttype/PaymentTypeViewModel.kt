/*
 * Both methods only send analytics events: nothing is stored and nothing is navigated.
 */
package nskobfuscated.paymenttype

import com.zentafen.club.data.model.PaymentTypeInfo
import com.zentafen.club.data.model.analytics.events.ClickUiEvent
import com.zentafen.club.data.model.analytics.events.ScreenVisitEvent
import com.zentafen.club.data.model.analytics.params.ClickUiType
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel

/** The payment type sheet's model: its appearance and clicks reach the analytics. */
class PaymentTypeViewModel(private val analyticsManager: AnalyticsManager) : BaseViewModel(analyticsManager) {

    fun setPaymentInfo(screenName: String, paymentInfo: PaymentTypeInfo) =
        analyticsManager.trackEvent(ScreenVisitEvent(screenName))

    /**
     * The event carries the click type's title string, not the enum constant, so renaming a
     * ClickUiType title changes what the analytics receive.
     */
    fun trackClick(screenName: String, type: ClickUiType) =
        analyticsManager.trackEvent(ClickUiEvent(screenName, type.title))
}
