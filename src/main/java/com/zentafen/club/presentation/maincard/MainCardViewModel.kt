/*
 * Backs a screen that shows the user's saved payment card, lets them delete it and reports the
 * outcome in dialogs. Subscriptions reach subscriptionsData from a stored-subscriptions flow
 * through launchLoadData, while a separate coroutine asks for the list to be reloaded. That list
 * then picks the success text shown after a deletion. Deletion reads the payment types held by
 * BasePayViewModel, so those must be loaded before deleteFirstPaymentType does anything.
 */
package com.zentafen.club.presentation.maincard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zentafen.club.R
import com.zentafen.club.data.model.PaymentTypes
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.data.model.analytics.events.ScreenVisitEvent
import com.zentafen.club.data.model.analytics.params.PaymentMethodParam
import com.zentafen.club.data.model.subscription.SubscriptionInfo
import com.zentafen.club.domain.usecase.GetPaymentSettingsDataUseCase
import com.zentafen.club.domain.usecase.paymenttypes.DeletePaymentTypeUseCase
import com.zentafen.club.domain.usecase.purchase.CreatePaymentUseCase
import com.zentafen.club.domain.usecase.purchase.GetTransactionUseCase
import com.zentafen.club.domain.usecase.purchase.PurchaseMainCardUseCase
import com.zentafen.club.domain.usecase.purchase.SignalYookassaSuccessUseCase
import com.zentafen.club.domain.usecase.subscription.GetSubscriptionListUseCase
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.NavDestination
import com.zentafen.club.presentation.base.basepay.BasePayViewModel
import kotlinx.coroutines.launch
import nskobfuscated.extensions.asLiveData
import nskobfuscated.livedata.MutableLiveDataStore
import nskobfuscated.params.NoParams
import nskobfuscated.payment.GetTransactionOnceUseCase
import nskobfuscated.paymenttypes.GetPaymentTypesUseCase
import nskobfuscated.repository.ResourcesRepository
import nskobfuscated.state.Resource
import nskobfuscated.subscriptionlist.Destinations
import nskobfuscated.subscriptions.GetStoredSubscriptionsFlowUseCase

class MainCardViewModel(
    private val paymentTypesUseCase: GetPaymentTypesUseCase,
    private val deletePaymentTypeUseCase: DeletePaymentTypeUseCase,
    private val getStoredSubscriptionsFlowUseCase: GetStoredSubscriptionsFlowUseCase,
    private val getSubscriptionListUseCase: GetSubscriptionListUseCase,
    private val destinations: Destinations,
    private val resourcesRepository: ResourcesRepository,
    private val analyticsManager: AnalyticsManager,
    getPaymentSettingsDataUseCase: GetPaymentSettingsDataUseCase,
    getTransactionUseCase: GetTransactionUseCase,
    getTransactionOnceUseCase: GetTransactionOnceUseCase,
    signalYookassaSuccessUseCase: SignalYookassaSuccessUseCase,
    createPaymentUseCase: CreatePaymentUseCase,
    purchaseMainCardUseCase: PurchaseMainCardUseCase,
): BasePayViewModel(
    getTransactionUseCase,
    getTransactionOnceUseCase,
    signalYookassaSuccessUseCase,
    createPaymentUseCase,
    purchaseMainCardUseCase,
    getPaymentSettingsDataUseCase,
    paymentTypesUseCase,
    analyticsManager,
) {

    private val subscriptionsData = MutableLiveData<Resource<List<SubscriptionInfo>>>()
    val subscriptions = subscriptionsData.asLiveData()

    /**
     * Holds the outcome of a deletion, filled by launchLoadData from the delete flow and exposed
     * read-only as deleteResult.
     */
    private val deleteResultData = MutableLiveDataStore<Resource<Unit>>()
    val deleteResult = deleteResultData.asLiveData()

    fun getSubscriptionInfo() {
        // Observe the stored subscriptions and trigger a reload of the list
        launchLoadData(subscriptionsData, getStoredSubscriptionsFlowUseCase.execute(NoParams))
        // Runs in viewModelScope, so it stops when the view model is cleared; its return value is
        // not used here, and the screen sees the list only through the stored flow observed above.
        viewModelScope.launch {
            getSubscriptionListUseCase.execute(NoParams)
        }
    }

    /**
     * Reads the backing field, so it returns the same value as subscriptions; null when nothing
     * has loaded yet or the resource carries no data.
     */
    fun getCurrentSubscriptions(): List<SubscriptionInfo>? = subscriptionsData.value?.data

    fun hasLinkedSubscription(): Boolean {
        // With two subscriptions where one has a non-null currentSubscription, this returns true;
        // with no value or an empty list, it returns false.
        return subscriptions.value?.data.orEmpty().any { it.currentSubscription != null }
    }

    fun trackScreenVisit(postfix: String) {
        // The postfix is appended without a separator, and the payment method is always reported
        // as NoLinkedMethod whatever the card state is.
        analyticsManager.trackEvent(
            ScreenVisitEvent(
                AppScreen.PAYMENT_METHOD_MW.screenName + postfix,
                paymentMethod = PaymentMethodParam.PaymentMethod.NoLinkedMethod
            )
        )
    }

    fun showDeleteErrorMessage() {
        val title = resourcesRepository.getString(R.string.main_card_error_delete_title)
        val subTitle = resourcesRepository.getString(R.string.main_card_error_delete_message)
        val buttonTitle = resourcesRepository.getString(R.string.accessibly)

        // Uses the same button text as the success dialog and differs only in its strings and the
        // error icon.
        navigate(destinations.dialog(title, subTitle, buttonTitle, icon = R.drawable.ic_bottom_sheet_error))
    }

    fun showDeleteSuccessMessage() {
        val title = resourcesRepository.getString(R.string.payment_type_delete_success_title)
        // Decided when the call is made, so if subscriptions have not loaded yet the plain message
        // is shown even for a user with a linked subscription.
        val subTitle = if(hasLinkedSubscription())
            resourcesRepository.getString(R.string.payment_type_delete_success_message_with_subscription)
        else resourcesRepository.getString(R.string.payment_type_delete_success_message)
        val buttonTitle = resourcesRepository.getString(R.string.accessibly)

        navigate(destinations.dialog(title, subTitle, buttonTitle, icon = R.drawable.ic_bottom_sheet_success))
    }

    fun navigateBack() = navigate(NavDestination.Back)

    fun deleteFirstPaymentType() {
        // Only the first entry is deleted; if payment types are not loaded or the list is null or
        // empty, the method returns without touching deleteResultData, so observers get no result.
        val paymentType = paymentTypes.value?.data?.payments?.firstOrNull() ?: return
        launchLoadData(
            deleteResultData,
            deletePaymentTypeUseCase.executeFlow(DeletePaymentTypeUseCase.Params(paymentType.id))
        )
    }
}
