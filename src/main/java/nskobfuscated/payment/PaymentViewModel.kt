/*
 * Nearly all the work is inherited from BasePayViewModel, which gets every use case and the
 * analytics manager. This class adds the buy entry point, the route to the payment type sheet and
 * a few analytics events. buy runs the inherited loadPaymentTypes, and its outcome is read through
 * paymentTypesResult. The remaining methods either navigate or only record an event.
 */
package nskobfuscated.payment

import com.zentafen.club.data.model.PaymentTypeInfo
import com.zentafen.club.data.model.analytics.events.ClickPayButtonEvent
import com.zentafen.club.data.model.analytics.events.ScreenVisitEvent
import com.zentafen.club.domain.usecase.GetPaymentSettingsDataUseCase
import com.zentafen.club.domain.usecase.purchase.CreatePaymentUseCase
import com.zentafen.club.domain.usecase.purchase.GetTransactionUseCase
import com.zentafen.club.domain.usecase.purchase.PurchaseMainCardUseCase
import com.zentafen.club.domain.usecase.purchase.SignalYookassaSuccessUseCase
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.basepay.BasePayViewModel
import nskobfuscated.paymenttypes.GetPaymentTypesUseCase
import nskobfuscated.subscriptions.SubscriptionsBottomDialogDestinations

/**
 * A pay-per-view's purchase (BuyPpvFragment): buying asks for the saved ways to pay; with one, the
 * payment type sheet of the subscriptions dialog offers it, else the offer goes to the card screen.
 */
class PaymentViewModel(
    getTransactionUseCase: GetTransactionUseCase,
    getTransactionOnceUseCase: GetTransactionOnceUseCase,
    signalYookassaSuccessUseCase: SignalYookassaSuccessUseCase,
    createPaymentUseCase: CreatePaymentUseCase,
    purchaseMainCardUseCase: PurchaseMainCardUseCase,
    getPaymentSettingsDataUseCase: GetPaymentSettingsDataUseCase,
    paymentTypesUseCase: GetPaymentTypesUseCase,
    private val destinations: SubscriptionsBottomDialogDestinations,
    private val analyticsManager: AnalyticsManager,
) : BasePayViewModel(
    getTransactionUseCase,
    getTransactionOnceUseCase,
    signalYookassaSuccessUseCase,
    createPaymentUseCase,
    purchaseMainCardUseCase,
    getPaymentSettingsDataUseCase,
    paymentTypesUseCase,
    analyticsManager,
) {
    /**
     * Exposes the inherited paymentTypes to the screen without giving it the base class.
     */
    fun paymentTypesResult() = paymentTypes

    fun buy() = loadPaymentTypes()

    /**
     * The chosen type and the screen postfix go into the subscriptions dialog's destination, and
     * the inherited navigate carries it out. Nothing is tracked on this path.
     */
    fun onPaymentTypeSelected(paymentType: PaymentTypeInfo, screenPostfix: String) =
        navigate(destinations.paymentTypes(paymentType, screenPostfix))

    /**
     * Nothing is navigated here: the only effect is a screen visit recorded under screenPostfix.
     */
    fun onPaymentTypesUnavailable(screenPostfix: String) = analyticsManager.trackEvent(ScreenVisitEvent(screenPostfix))

    fun trackBuyClick(screenName: String, amount: Int) = analyticsManager.trackEvent(ClickPayButtonEvent(screenName, amount))

    /**
     * A null ppvId is passed through as it is.
     */
    fun trackScreenOpened(screenName: String, ppvId: Int?) =
        analyticsManager.trackEvent(ScreenVisitEvent(screenName, ppvId = ppvId))
}
