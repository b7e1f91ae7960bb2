/*
 * Drives a subscription list screen: it loads the subscriptions, checks the IP, cancels
 * autopayments, opens details and shows dialogs, and reports analytics along the way. Each of the
 * three async operations collects its use case's flow in viewModelScope. It writes every emitted
 * Resource, Loading included, into its own store for the UI to observe, then picks the analytics
 * call by the kind of resource. setScreenName has to run before any method that reads screenName.
 * Cancelling happens in separate public steps: showCancelDialog, cancelSubscription and
 * showCancelResult. This class never chains them itself.
 */
package com.zentafen.club.presentation.subscription.subscriptionlist

import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zentafen.club.R
import com.zentafen.club.data.model.CheckIp
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.data.model.analytics.params.ClickUiType
import com.zentafen.club.data.model.analytics.params.OperationTypeParam
import com.zentafen.club.data.model.subscription.SubscriptionInfo
import com.zentafen.club.domain.usecase.purchase.CancelAutopaymentsUseCase
import com.zentafen.club.domain.usecase.subscription.GetSubscriptionListWithErrorUseCase
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import kotlinx.coroutines.launch
import nskobfuscated.checkip.CheckIpUseCase
import nskobfuscated.extensions.asLiveData
import nskobfuscated.livedata.MutableLiveDataStore
import nskobfuscated.params.NoParams
import nskobfuscated.repository.ResourcesRepository
import nskobfuscated.state.Resource
import nskobfuscated.subscriptionlist.Destinations
import nskobfuscated.subscriptionlist.SubscriptionListAnalyticHelper

class SubscriptionListViewModel(
    private val destinations: Destinations,
    private val cancelAutopaymentsUseCase: CancelAutopaymentsUseCase,
    private val checkIpUseCase: CheckIpUseCase,
    private val getSubscriptionListWithErrorUseCase: GetSubscriptionListWithErrorUseCase,
    private val resourcesRepository: ResourcesRepository,
    private val subscriptionListAnalyticHelper: SubscriptionListAnalyticHelper,
    analyticsManager: AnalyticsManager
) : BaseViewModel(analyticsManager) {

    /**
     * lateinit, so reading it before setScreenName throws UninitializedPropertyAccessException.
     * That affects the click and view tracking, onBackClick, showCancelDialog, and the Empty
     * branches of checkIp and loadSubscriptions.
     */
    private lateinit var screenName: String

    /**
     * Only the read-only LiveData view is public, so the UI can observe results but never write
     * them.
     */
    private val checkIpStore = MutableLiveDataStore<Resource<CheckIp?>>()
    val checkIpResult: LiveData<Resource<CheckIp?>> = checkIpStore

    /**
     * The list inside the Resource is nullable, so observers must allow for a result that carries
     * no list.
     */
    private val subscriptionsStore = MutableLiveData<Resource<List<SubscriptionInfo>?>>()
    val subscriptionsResult = subscriptionsStore.asLiveData()

    private val cancelStore = MutableLiveDataStore<Resource<SubscriptionInfo>>()
    val cancelResult = cancelStore.asLiveData()

    fun openSubscriptionInfo(subscriptionInfo: SubscriptionInfo) {
        // The click is logged with the subscription's id before navigating, so a navigation
        // failure cannot drop the event.
        subscriptionListAnalyticHelper.trackClick(screenName, subscriptionInfo.id, ClickUiType.SUBSCR_INFO)
        navigate(destinations.subscriptionDetails(subscriptionInfo))
    }

    /**
     * This is analytics only and changes no state. The status comes from the caller rather than
     * being read from the stored list.
     */
    fun onSubscriptionViewed(subscriptionId: Int, isActive: Boolean) {
        subscriptionListAnalyticHelper.trackSubscriptionStatus(screenName, subscriptionId, isActive)
    }

    fun setScreenName(screenName: String) {
        this.screenName = screenName
    }

    /**
     * Only a failed (Empty) cancellation is tracked here, and it is logged under the result screen
     * rather than screenName. The successful case is reported by showCancelResult instead, so this
     * method never logs success.
     */
    fun cancelSubscription(subscriptionInfo: SubscriptionInfo) {
        viewModelScope.launch {
            // The subscription is wrapped in the use case's Params. Each emission replaces
            // cancelStore's value before the branch runs.
            cancelAutopaymentsUseCase.executeFlow(CancelAutopaymentsUseCase.Params(subscriptionInfo)).collect { resource ->
                cancelStore.value = resource
                when (resource) {
                    is Resource.Loading -> Unit
                    is Resource.Empty<*> -> {
                        subscriptionListAnalyticHelper.trackOperation(
                            AppScreen.RESULT_MW.screenName,
                            OperationTypeParam.OperationType.SUBSCR_CANCEL,
                            isSuccess = false
                        )
                    }
                    is Resource.PaymentResultTypes<*> -> {
                        // Nothing
                    }
                }
            }
        }
    }

    /**
     * Only failure is tracked, under screenName. Loading and the PaymentResultTypes results send
     * no analytics.
     */
    fun checkIp() {
        viewModelScope.launch {
            checkIpUseCase.executeFlow(NoParams).collect { resource ->
                checkIpStore.value = resource
                when (resource) {
                    is Resource.Loading -> Unit
                    is Resource.Empty<*> -> {
                        subscriptionListAnalyticHelper.trackResult(
                            screenName,
                            isSuccess = false
                        )
                    }
                    is Resource.PaymentResultTypes<*> -> {
                        // Nothing
                    }
                }
            }
        }
    }

    /**
     * Unlike the other two operations, this one tracks both outcomes: Empty as isSuccess false and
     * PaymentResultTypes as isSuccess true. Loading is only stored.
     */
    fun loadSubscriptions() {
        viewModelScope.launch {
            getSubscriptionListWithErrorUseCase.executeFlow(Unit).collect { resource ->
                subscriptionsStore.value = resource
                when (resource) {
                    is Resource.Loading -> Unit
                    is Resource.Empty<*> -> {
                        subscriptionListAnalyticHelper.trackResult(
                            screenName,
                            isSuccess = false
                        )
                    }
                    is Resource.PaymentResultTypes<*> -> {
                        subscriptionListAnalyticHelper.trackResult(
                            screenName,
                            isSuccess = true
                        )
                    }
                }
            }
        }
    }

    /**
     * There is no subscription here, so null is passed as the id.
     */
    fun onBackClick() {
        subscriptionListAnalyticHelper.trackClick(screenName, null, ClickUiType.BACK_BTN)
        emitDefaultCommand()
    }

    /**
     * The dialog's positive result is a bundle holding the subscription under the argReq key,
     * delivered under the resultReq key. The listener reads it back from there. bundleOf throws
     * IllegalArgumentException unless SubscriptionInfo is a type it supports, such as Parcelable
     * or Serializable.
     */
    fun showCancelDialog(
        subscriptionInfo: SubscriptionInfo,
        resultReq: String,
        argReq: String
    ) {
        // The click is logged under the list's screenName, while the dialog itself is tagged as
        // SUBSCR_CANCEL_MW.
        subscriptionListAnalyticHelper.trackClick(screenName, subscriptionInfo.id, ClickUiType.SUBSCR_CANCEL_BTN)
        navigate(
            destinations.dialog(
                title = resourcesRepository.getString(
                    R.string.subscription_cancel_dialog_title,
                    subscriptionInfo.name
                ),
                text = resourcesRepository.getString(R.string.subscription_cancel_dialog_description),
                positiveButtonText = resourcesRepository.getString(R.string.subscription_cancel_dialog_button),
                negativeButtonText = resourcesRepository.getString(R.string.close),
                positiveResult = bundleOf(argReq to subscriptionInfo),
                key = resultReq,
                screenName = AppScreen.SUBSCR_CANCEL_MW.screenName
            )
        )
    }

    /**
     * This logs a successful cancel under the result screen, pairing with the failure branch in
     * cancelSubscription. The date string goes into the description text unchanged.
     */
    fun showCancelResult(subscriptionInfo: SubscriptionInfo, date: String) {
        subscriptionListAnalyticHelper.trackOperation(
            AppScreen.RESULT_MW.screenName,
            OperationTypeParam.OperationType.SUBSCR_CANCEL,
            true
        )
        val screen = AppScreen.RESULT_MW
        // Only a close button is passed, with no result bundle or key, so this dialog returns
        // nothing to the caller.
        navigate(
            destinations.dialog(
                title = resourcesRepository.getString(
                    R.string.subscription_cancelling_result_title,
                    subscriptionInfo.name
                ),
                text = resourcesRepository.getString(
                    R.string.subscription_cancelling_result_description,
                    date
                ),
                positiveButtonText = resourcesRepository.getString(R.string.close),
                icon = R.drawable.ic_bottom_sheet_success,
                screenName = screen.screenName
            )
        )
    }
}
