/*
 * Drives the subscription info screen and its bottom-sheet counterpart: it loads subscription
 * data, turns payment scripts into navigation and analytics, and runs the cancel flow. Most
 * navigation methods take fromDialog and use it to choose between
 * subscriptionsBottomDialogDestinations and subscriptionInfoDestinations, so one action serves
 * both hosts. Loading and cancelling launch flows in viewModelScope and hand each emission to
 * UpdateSubscriptionCollector or CancelSubscriptionCollector, which write wrapperState or
 * subscriptionInfoState. setScreenName must run before any tracking that reads screenName, because
 * that property is lateinit. paymentAlertType and subscriptionPending are plain flags that are
 * only stored here and read back through getters.
 */
package com.zentafen.club.presentation.subscription.subscriptioninfo

import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zentafen.club.R
import com.zentafen.club.data.model.PaymentTypeInfo
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.data.model.analytics.params.ClickUiType
import com.zentafen.club.data.model.analytics.params.OperationTypeParam
import com.zentafen.club.data.model.subscription.Offer
import com.zentafen.club.data.model.subscription.PaymentAlertType
import com.zentafen.club.data.model.subscription.SubscriptionInfo
import com.zentafen.club.data.model.subscription.SubscriptionInfoWrapper
import com.zentafen.club.data.model.subscription.SubscriptionPaymentScript
import com.zentafen.club.domain.usecase.GetPaymentSettingsDataUseCase
import com.zentafen.club.domain.usecase.purchase.CancelAutopaymentsUseCase
import com.zentafen.club.domain.usecase.purchase.CreatePaymentUseCase
import com.zentafen.club.domain.usecase.purchase.GetTransactionUseCase
import com.zentafen.club.domain.usecase.purchase.PurchaseMainCardUseCase
import com.zentafen.club.domain.usecase.purchase.SignalYookassaSuccessUseCase
import com.zentafen.club.domain.usecase.subscription.GetSubscriptionWrapperUseCase
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.NavDestination
import com.zentafen.club.presentation.base.basepay.BasePayViewModel
import kotlinx.coroutines.launch
import nskobfuscated.extensions.asLiveData
import nskobfuscated.extensions.formatDeci
import nskobfuscated.livedata.MutableLiveDataStore
import nskobfuscated.paymenttypes.GetPaymentTypesUseCase as PaymentTypesUseCase
import nskobfuscated.repository.ResourcesRepository
import nskobfuscated.state.Resource
import nskobfuscated.subscriptioninfo.SubscriptionInfoAnalyticHelper
import nskobfuscated.subscriptioninfo.SubscriptionInfoDestinations
import nskobfuscated.subscriptions.SubscriptionsBottomDialogDestinations
import nskobfuscated.payment.GetTransactionOnceUseCase

/**
 * Keeps its own use cases, destinations and analytics helper as properties, but only forwards the
 * payment dependencies to BasePayViewModel. subscriptionInfoAnalyticHelper is internal so the
 * collectors in this package can call it.
 */
class SubscriptionInfoViewModel(
    private val getSubscriptionWrapperUseCase: GetSubscriptionWrapperUseCase,
    private val subscriptionInfoDestinations: SubscriptionInfoDestinations,
    private val subscriptionsBottomDialogDestinations: SubscriptionsBottomDialogDestinations,
    private val resourcesRepository: ResourcesRepository,
    private val cancelAutopaymentsUseCase: CancelAutopaymentsUseCase,
    internal val subscriptionInfoAnalyticHelper: SubscriptionInfoAnalyticHelper,
    purchaseMainCardUseCase: PurchaseMainCardUseCase,
    createPaymentUseCase: CreatePaymentUseCase,
    getTransactionUseCase: GetTransactionUseCase,
    getTransactionOnceUseCase: GetTransactionOnceUseCase,
    getPaymentSettingsDataUseCase: GetPaymentSettingsDataUseCase,
    signalYookassaSuccessUseCase: SignalYookassaSuccessUseCase,
    paymentTypesUseCase: PaymentTypesUseCase,
    analyticsManager: AnalyticsManager
) : BasePayViewModel(
    getTransactionUseCase = getTransactionUseCase,
    getTransactionOnceUseCase = getTransactionOnceUseCase,
    signalYookassaSuccessUseCase = signalYookassaSuccessUseCase,
    createPaymentUseCase = createPaymentUseCase,
    purchaseMainCardUseCase = purchaseMainCardUseCase,
    getPaymentSettingsDataUseCase = getPaymentSettingsDataUseCase,
    paymentTypesUseCase = paymentTypesUseCase,
    analyticsManager = analyticsManager
) {
    /**
     * Set only by setScreenName and read by every tracking call that passes screenName, including
     * UpdateSubscriptionCollector; reading it before it is set throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var screenName: String
    /**
     * Starts false and changes only through setSubscriptionPending; this class does not read it
     * for any decision.
     */
    private var subscriptionPending = false
    /**
     * Stays null until setPaymentAlertType or handlePaymentScript assigns it. The Error script
     * leaves any earlier value unchanged.
     */
    private var paymentAlertType: PaymentAlertType? = null

    /**
     * Starts at Resource.initial() so observers receive a value before any load. It is internal so
     * UpdateSubscriptionCollector can write it, while outside callers only get the read-only
     * LiveData below.
     */
    internal val wrapperState = MutableLiveData<Resource<SubscriptionInfoWrapper>>(Resource.initial())
    val subscriptionWrapperLiveData: LiveData<Resource<SubscriptionInfoWrapper>> =
        wrapperState.asLiveData()

    /**
     * Written only by CancelSubscriptionCollector. Unlike wrapperState, it is created without an
     * initial value.
     */
    internal val subscriptionInfoState = MutableLiveDataStore<Resource<SubscriptionInfo>>()
    val subscriptionInfoLiveData: LiveData<Resource<SubscriptionInfo>> =
        subscriptionInfoState.asLiveData()

    fun navigateBack() = navigate(NavDestination.Back)

    fun setScreenName(screenName: String) {
        this.screenName = screenName
    }

    fun getPaymentAlertType(): PaymentAlertType? {
        return paymentAlertType
    }

    fun setPaymentAlertType(alertType: PaymentAlertType?) {
        paymentAlertType = alertType
    }

    fun isSubscriptionPending(): Boolean = subscriptionPending

    /**
     * Reloads by id alone, passing a null SubscriptionInfo; the result arrives through
     * wrapperState.
     */
    fun updateSubscription(subscriptionId: Int?) {
        fetchSubscription(null, subscriptionId)
    }

    /**
     * Reloads from an existing SubscriptionInfo and leaves subscriptionId at its null default.
     */
    fun refreshSubscription(subscriptionInfo: SubscriptionInfo) {
        fetchSubscription(subscriptionInfo = subscriptionInfo)
    }

    fun setSubscriptionPending(pendingState: Boolean) {
        subscriptionPending = pendingState
    }

    fun trackScreenPostfix(postfix: String) {
        subscriptionInfoAnalyticHelper.track(postfix)
    }

    fun trackPaymentResult(
        isUpgrade: Boolean,
        isSuccess: Boolean
    ) {
        subscriptionInfoAnalyticHelper.trackSubscriptionMainCardPaymentResult(isUpgrade, isSuccess)
    }

    /**
     * Turns the script chosen for an offer into an action. Purchase tracks the price and loads
     * payment types, and Error shows an error sheet. The four Free and Upgrade variants track the
     * confirm label and open the upgrade screen. Every branch except Error sets paymentAlertType
     * before it navigates or loads.
     */
    fun handlePaymentScript(
        fromDialog: Boolean, script: SubscriptionPaymentScript,
        offer: Offer
    ) {
        when (script) {

            SubscriptionPaymentScript.Purchase -> {
                // Tracks the discounted amount when the offer has one, otherwise the full amount;
                // for example, amount 299 with discountAmount 199 reports 199.
                subscriptionInfoAnalyticHelper.trackPurchase(screenName, offer.discountAmount ?: offer.amount)
                paymentAlertType = PaymentAlertType.PAYMENT
                // paymentAlertType is set on the line before, so it already holds PAYMENT when the
                // inherited loadPaymentTypes starts.
                loadPaymentTypes()
            }

            is SubscriptionPaymentScript.Error -> {
                showScriptError(fromDialog, script.subscriptionInfo, script.req)
            }

            is SubscriptionPaymentScript.FreeMonth -> {
                // The tracked label is the confirm button text filled with the formatted discount
                // price. If subscriptionState or discountPrice is null, an empty string is
                // inserted instead.
                subscriptionInfoAnalyticHelper.trackConfirmButton(
                    screenName, resourcesRepository.getString(
                        R.string.subscription_upgrade_button_confirm,
                        script.subscriptionInfo.subscriptionState?.discountPrice?.formatDeci()
                            ?: ""
                    )
                )
                // FreeMonth and FreeYear differ only in script type; both record FREE and open the
                // same upgrade screen.
                paymentAlertType = PaymentAlertType.FREE
                showUpgradeScreen(fromDialog, script.subscriptionInfo)
            }

            is SubscriptionPaymentScript.FreeYear -> {
                subscriptionInfoAnalyticHelper.trackConfirmButton(
                    screenName, resourcesRepository.getString(
                        R.string.subscription_upgrade_button_confirm,
                        script.subscriptionInfo.subscriptionState?.discountPrice?.formatDeci()
                            ?: ""
                    )
                )
                paymentAlertType = PaymentAlertType.FREE
                showUpgradeScreen(fromDialog, script.subscriptionInfo)
            }

            is SubscriptionPaymentScript.UpgradeMonth -> {
                subscriptionInfoAnalyticHelper.trackConfirmButton(
                    screenName, resourcesRepository.getString(
                        R.string.subscription_upgrade_button_confirm,
                        script.subscriptionInfo.subscriptionState?.discountPrice?.formatDeci()
                            ?: ""
                    )
                )
                // UpgradeMonth and UpgradeYear follow the same path as the free variants but
                // record UPGRADE.
                paymentAlertType = PaymentAlertType.UPGRADE
                showUpgradeScreen(fromDialog, script.subscriptionInfo)
            }

            is SubscriptionPaymentScript.UpgradeYear -> {
                subscriptionInfoAnalyticHelper.trackConfirmButton(
                    screenName, resourcesRepository.getString(
                        R.string.subscription_upgrade_button_confirm,
                        script.subscriptionInfo.subscriptionState?.discountPrice?.formatDeci()
                            ?: ""
                    )
                )
                paymentAlertType = PaymentAlertType.UPGRADE
                showUpgradeScreen(fromDialog, script.subscriptionInfo)
            }
        }
    }

    /**
     * Tracks the click with the broadcast id as text, then navigates to the dialog or screen
     * destination chosen by fromDialog; showChannel below does the same for channels.
     */
    fun showBroadcast(fromDialog: Boolean, broadcastId: Int) {
        subscriptionInfoAnalyticHelper
            .trackSubscriptionClick(screenName, ClickUiType.BROADCAST.title, broadcastId.toString())
        navigate(
            if (fromDialog) subscriptionsBottomDialogDestinations.broadcast(broadcastId)
            else subscriptionInfoDestinations.broadcast(broadcastId)
        )
    }

    fun showChannel(fromDialog: Boolean, channelId: Int) {
        subscriptionInfoAnalyticHelper
            .trackSubscriptionClick(screenName, ClickUiType.CHANNEL.title, channelId.toString())
        navigate(
            if (fromDialog) subscriptionsBottomDialogDestinations.channel(channelId)
            else subscriptionInfoDestinations.channel(channelId)
        )
    }

    /**
     * Opens a confirmation sheet that holds subscriptionInfo in its arguments under the argReq key
     * and reports back under resultReq. The two branches build identical sheets and differ only in
     * the destination set used.
     */
    fun showCancelDialog(
        fromDialog: Boolean,
        subscriptionInfo: SubscriptionInfo,
        resultReq: String,
        argReq: String
    ) {
        if (fromDialog) {
            navigate(
                subscriptionsBottomDialogDestinations.actionSheetDialog(
                    title = resourcesRepository.getString(
                        R.string.subscription_cancel_dialog_title, subscriptionInfo.name
                    ),
                    description = resourcesRepository.getString(
                        R.string.subscription_cancel_dialog_description
                    ),
                    confirmButtonText = resourcesRepository.getString(
                        R.string.subscription_cancel_dialog_button
                    ),
                    cancelButtonText = resourcesRepository.getString(R.string.close),
                    arguments = bundleOf(argReq to subscriptionInfo),
                    reqKey = resultReq,
                    screenName = AppScreen.SUBSCR_CANCEL_MW.screenName
                )
            )
        } else {
            navigate(
                subscriptionInfoDestinations.actionSheetDialog(
                    title = resourcesRepository.getString(
                        R.string.subscription_cancel_dialog_title, subscriptionInfo.name
                    ),
                    description = resourcesRepository.getString(
                        R.string.subscription_cancel_dialog_description
                    ),
                    confirmButtonText = resourcesRepository.getString(
                        R.string.subscription_cancel_dialog_button
                    ),
                    cancelButtonText = resourcesRepository.getString(R.string.close),
                    arguments = bundleOf(argReq to subscriptionInfo),
                    reqKey = resultReq,
                    screenName = AppScreen.SUBSCR_CANCEL_MW.screenName
                )
            )
        }
    }

    /**
     * Each call launches its own coroutine, which ends when viewModelScope is cancelled. States go
     * to subscriptionInfoState through CancelSubscriptionCollector, which tracks only the Empty
     * outcome.
     */
    fun cancelSubscription(subscriptionInfo: SubscriptionInfo) {
        viewModelScope.launch {
            cancelAutopaymentsUseCase.executeFlow(CancelAutopaymentsUseCase.Params(subscriptionInfo))
                .collect(CancelSubscriptionCollector(this@SubscriptionInfoViewModel))
        }
    }

    /**
     * Tracks a successful cancellation before navigating, then shows a sheet with the
     * ic_bottom_sheet_success icon. date is only inserted into the description text and is not
     * parsed.
     */
    fun showCancellationResult(
        fromDialog: Boolean,
        subscriptionInfo: SubscriptionInfo,
        date: String,
        req: String,
        arg: String
    ) {
        subscriptionInfoAnalyticHelper.trackCancelSubscription(
            AppScreen.RESULT_MW.screenName,
            OperationTypeParam.OperationType.SUBSCR_CANCEL,
            true
        )

        if (fromDialog) {
            navigate(
                subscriptionsBottomDialogDestinations.actionSheetDialog(
                    title = resourcesRepository.getString(
                        R.string.subscription_cancelling_result_title, subscriptionInfo.name
                    ),
                    description = resourcesRepository.getString(
                        R.string.subscription_cancelling_result_description, date
                    ),
                    confirmButtonText = resourcesRepository.getString(R.string.close),
                    arguments = bundleOf(arg to subscriptionInfo),
                    reqKey = req,
                    resId = R.drawable.ic_bottom_sheet_success,
                    screenName = AppScreen.RESULT_MW.screenName
                )
            )
        } else {
            navigate(
                subscriptionInfoDestinations.actionSheetDialog(
                    title = resourcesRepository.getString(
                        R.string.subscription_cancelling_result_title, subscriptionInfo.name
                    ),
                    description = resourcesRepository.getString(
                        R.string.subscription_cancelling_result_description, date
                    ),
                    confirmButtonText = resourcesRepository.getString(R.string.close),
                    arguments = bundleOf(arg to subscriptionInfo),
                    reqKey = req,
                    resId = R.drawable.ic_bottom_sheet_success,
                    screenName = AppScreen.RESULT_MW.screenName
                )
            )
        }
    }

    /**
     * Uses DOCUMENT as the click type and the document name itself as the tracked value.
     */
    fun trackDocumentClick(documentName: String) {
        subscriptionInfoAnalyticHelper
            .trackSubscriptionClick(screenName, ClickUiType.DOCUMENT.title, documentName)
    }

    /**
     * Unlike the other navigation methods, these two take no fromDialog flag; the caller picks the
     * bottom-sheet or screen variant by choosing which one to call.
     */
    fun showPaymentTypesBottomSheet(paymentTypes: PaymentTypeInfo, screenPostfix: String) {
        navigate(subscriptionsBottomDialogDestinations.paymentTypes(paymentTypes, screenPostfix))
    }

    fun showPaymentTypesScreen(paymentTypes: PaymentTypeInfo, screenPostfix: String) {
        navigate(subscriptionInfoDestinations.paymentTypes(paymentTypes, screenPostfix))
    }

    fun showSubscriptionsBottomSheet() {
        navigate(subscriptionsBottomDialogDestinations.subscriptions())
    }

    /**
     * Used by all four Free and Upgrade scripts; the destination receives the script's own
     * SubscriptionInfo.
     */
    private fun showUpgradeScreen(fromDialog: Boolean, subscriptionInfo: SubscriptionInfo) {
        navigate(
            if (fromDialog) subscriptionsBottomDialogDestinations.subscriptionInfo(subscriptionInfo)
            else subscriptionInfoDestinations.subscriptionInfo(subscriptionInfo)
        )
    }

    /**
     * Either argument may be null, and both are passed to GetSubscriptionWrapperUseCase as given;
     * updateSubscription and refreshSubscription are thin wrappers that each fill one. Every
     * emitted state lands in wrapperState through UpdateSubscriptionCollector.
     */
    fun fetchSubscription(
        subscriptionInfo: SubscriptionInfo?,
        subscriptionId: Int? = null
    ) {
        viewModelScope.launch {
            getSubscriptionWrapperUseCase
                .executeFlow(
                    GetSubscriptionWrapperUseCase.Params(
                        subscriptionId = subscriptionId,
                        subscriptionInfo = subscriptionInfo
                    )
                )
                .collect(UpdateSubscriptionCollector(this@SubscriptionInfoViewModel))
        }
    }

    /**
     * Tracks the error event before navigating. Unlike the cancel sheets, this sheet gets no
     * arguments bundle; its result comes back under req.
     */
    private fun showScriptError(
        fromDialog: Boolean,
        subscriptionInfo: SubscriptionInfo,
        req: String
    ) {
        subscriptionInfoAnalyticHelper.trackShowErrorDialogFromPayScript()
        navigate(
            if (fromDialog) {
                subscriptionsBottomDialogDestinations.actionSheetDialog(
                    title = resourcesRepository.getString(
                        R.string.subscription_script_error_title
                    ),
                    description = resourcesRepository.getString(
                        R.string.subscription_script_error_message, subscriptionInfo.name
                    ),
                    confirmButtonText = resourcesRepository.getString(
                        R.string.subscription_script_error_confirm_text
                    ),
                    cancelButtonText = resourcesRepository.getString(R.string.close),
                    reqKey = req,
                    resId = R.drawable.ic_warning,
                    screenName = AppScreen.SUBSCR_UPGRADE_IMPOSSIBLE_MW.screenName
                )
            } else {
                subscriptionInfoDestinations.actionSheetDialog(
                    title = resourcesRepository.getString(
                        R.string.subscription_script_error_title
                    ),
                    description = resourcesRepository.getString(
                        R.string.subscription_script_error_message, subscriptionInfo.name
                    ),
                    confirmButtonText = resourcesRepository.getString(
                        R.string.subscription_script_error_confirm_text
                    ),
                    cancelButtonText = resourcesRepository.getString(R.string.close),
                    reqKey = req,
                    resId = R.drawable.ic_warning,
                    screenName = AppScreen.SUBSCR_UPGRADE_IMPOSSIBLE_MW.screenName
                )
            }
        )
    }
}
