/*
 * Runs a payment from offer choice to final status. An offer is stored, payment settings are
 * loaded, the Checkout tokenization screen is launched, and its token is sent to the view model to
 * create a payment. A created payment then either opens a confirmation page or goes to a
 * transaction lookup, and the status is mapped to processing, success or error. Subclasses supply
 * the view model, the optional ppv and the UI hooks, and initViews2 connects the view model's
 * LiveData to the private handlers. Steps share selectedOffer, paymentMethodType,
 * paymentSettingsData and pendingConfirmationUrl, so an offer must be chosen before settings
 * arrive or nothing is launched.
 */
package com.zentafen.club.presentation.base.basepay

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.zentafen.club.R
import com.zentafen.club.data.model.InitPaymentType
import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.model.PaymentSettingsData
import com.zentafen.club.data.model.PaymentStatus
import com.zentafen.club.data.model.PaymentType
import com.zentafen.club.data.model.Transaction
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.data.model.analytics.events.ErrorEvent
import com.zentafen.club.data.model.analytics.events.ScreenVisitEvent
import com.zentafen.club.data.model.subscription.InfoBottomSheetStatus
import com.zentafen.club.data.model.subscription.Offer
import com.zentafen.club.data.model.subscription.SubscriptionInfo
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseFragment
import com.zentafen.club.presentation.infobottomsheet.InfoBottomSheetDialogFragment
import nskobfuscated.payment.PaymentHost
import nskobfuscated.payment.CreatePaymentOutcome as CreatePaymentState
import nskobfuscated.helpers.SnackbarHelper
import nskobfuscated.payments.PaymentsManager
import nskobfuscated.state.Resource
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import javax.inject.Inject
import ru.evtatia.sdk.kassa.payments.Checkout
import ru.evtatia.sdk.kassa.payments.TokenizationResult
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentMethodType

abstract class BasePayFragment(
    layoutId: Int
) : BaseFragment(layoutId) {

    abstract val viewModel: BasePayViewModel
    abstract val ppv: ListPpv?
    protected var parentListener: PaymentHost? = null
    /**
     * Set by applyOffer and selectOffer. It is read when settings arrive to build the payment
     * intent, when the token returns to create the payment, and for the success message. While it
     * is null, those first two steps do nothing.
     */
    private var selectedOffer: Offer? = null

    @Inject
    lateinit var paymentsManager: PaymentsManager

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    /**
     * Replaced from each successful tokenization result, falling back to BANK_CARD when parsing
     * gives null. It is passed on to the confirmation intent.
     */
    private var paymentMethodType: PaymentMethodType = PaymentMethodType.BANK_CARD

    private lateinit var paymentSettingsData: PaymentSettingsData

    /**
     * Holds a confirmation URL only while openConfirmationPage waits for settings.
     * startPaymentFlow consumes it and then clears it.
     */
    private var pendingConfirmationUrl: String? = null

    /**
     * paymentKey and paymentType are not assigned in this class. They are only passed to
     * purchaseMainCard on the saved-card path.
     */
    protected var paymentKey: String? = null

    protected var paymentType: PaymentType? = null

    var subscriptionInfo: SubscriptionInfo? = null

    /**
     * Read by selectOffer; when it is null, selectOffer returns without doing anything.
     */
    abstract val getSelectedOffer: Offer?

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast gives null, not an exception, when the parent fragment is not a
        // PaymentHost. This assignment runs on every attach, whatever setPaymentHost set before.
        parentListener = parentFragment as? PaymentHost
    }

    /**
     * Both launchers are registered in property initializers, so registration happens during
     * construction, as the Activity Result API requires before the fragment is created.
     */
    private val yookassaLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            onYookassaPaymentResult(result)
        }
    private val confirmationLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            onConfirmationResult(result)
        }

    override fun onCreateData() = Unit

    /** The dialog that shows this page (the subscriptions dialog), told how the payment ends. */
    fun setPaymentHost(host: PaymentHost?) {
        parentListener = host
    }

    override fun initViews() = initViews2()

    /**
     * An override that does not call super leaves none of these handlers attached.
     * createPaymentResult and purchaseMainCard both end in handleCreatePaymentResult, and
     * yookassaSuccess only switches loading on.
     */
    open fun initViews2() {
        with(viewModel) {
            observeLiveData(createPaymentResult, ::handlePaymentResult)
            observeLiveData(transaction, ::handleTransactionResult)
            observeLiveData(purchaseMainCard, ::handlePaymentEvent)
            observeLiveData(paymentSettings, ::startPaymentFlow)
            observeLiveData(yookassaSuccess, ::updateLoadingState)
        }
    }

    override fun initFromArguments(savedInstanceState: Bundle?) {
        // These are the two keys an InfoBottomSheetDialogFragment can post to. showInfoPayment
        // uses the success key unless another resultKey is passed.
        SnackbarHelper.setResultListener(
            this,
            "info_dialog_success_result"
        ) { requestKey, bundle ->
            onInfoSuccessResult(requestKey, bundle)
        }
        SnackbarHelper.setResultListener(
            this,
            "info_dialog_failure_result"
        ) { requestKey, bundle ->
            onInfoFailureResult(requestKey, bundle)
        }
    }

    /**
     * Nothing launches here. The Checkout screen opens in startPaymentFlow once the requested
     * settings arrive.
     */
    protected fun applyOffer(offer: Offer) {
        selectedOffer = offer
        viewModel.loadPaymentSettings()
    }

    /**
     * Loading goes to the subclass, and Empty shows the error message, or an empty string when it
     * has none. Data is cast to CreatePaymentState.
     */
    private fun handlePaymentResult(result: Resource<*>) {
        when (result) {
            is Resource.Loading -> handleResult(result)
            is Resource.Empty -> showError(result.error.message.orEmpty())
            is Resource.PaymentResultTypes -> handleCreatePaymentResult(result.data as CreatePaymentState)
        }
    }

    private fun handleTransactionResult(result: Resource<*>) {
        when (result) {
            is Resource.Loading -> setLoading(true)
            is Resource.Empty -> {
                showError(result.error.message.orEmpty())
                setLoading(false)
            }

            is Resource.PaymentResultTypes -> {
                val transaction = result.data as Transaction
                setLoading(false)
                // Approval is checked before failure, so a transaction with both flags counts as
                // SUCCEEDED. One with neither flag becomes PENDING and shows the processing
                // screen.
                handlePaymentStatus(
                    when {
                        transaction.isApproved -> PaymentStatus.SUCCEEDED
                        transaction.isFailed -> PaymentStatus.CANCELED
                        else -> PaymentStatus.PENDING
                    }
                )
            }
        }
    }

    /**
     * Result of the confirmation page. OK asks the view model to finish without a transaction id.
     * CANCELED resets the subclass state with a Unit PaymentResultLoading and logs an error event.
     */
    private fun onConfirmationResult(result: ActivityResult) {
        when (result.resultCode) {
            Activity.RESULT_OK -> {
                viewModel.signalYookassaFinishAndMaybeTryGetTransaction()
            }

            Activity.RESULT_CANCELED -> {
                handleResult(Resource.PaymentResultLoading.create(Unit))
                analyticsManager.trackEvent(ErrorEvent(getString(R.string.subscription_error_payment_dialog_message)))
            }

            Checkout.RESULT_ERROR -> {
                val title = getString(R.string.subscription_error_payment_dialog_title)
                val data = result.data
                // A missing code extra reads as 0, while a null intent makes every field null.
                // With title T, code 3, description D and URL U, the text becomes "T 3: D\n\nU".
                val errorCode = data?.getIntExtra(Checkout.EXTRA_ERROR_CODE, 0)
                val errorDescription = data?.getStringExtra(Checkout.EXTRA_ERROR_DESCRIPTION)
                val errorUrl = data?.getStringExtra(Checkout.EXTRA_ERROR_FAILING_URL)
                val errorMessage = "$title $errorCode: $errorDescription\n\n$errorUrl"

                // The user sees only the generic message; the detailed text goes to analytics
                // alone.
                handlePaymentError(analyticsErrorText = errorMessage)
            }
        }
    }

    private fun handleCreatePaymentResult(data: CreatePaymentState) {
        // Without a URL, a CANCELED status ends in an error and any other status starts a
        // transaction check with the returned id. With a URL, the page opens only if the WebView
        // is enabled.
        when (val confirmationUrl = data.paymentResult.confirmationUrl) {
            null -> {
                when (data.paymentResult.status) {
                    PaymentStatus.CANCELED -> {
                        handlePaymentStatus(PaymentStatus.CANCELED)
                    }

                    else -> {
                        viewModel.signalYookassaFinishAndMaybeTryGetTransaction(data.paymentResult.transactionId)
                    }
                }
            }

            else -> {
                if (data.isWebViewEnabled) {
                    openConfirmationPage(confirmationUrl, paymentMethodType)
                } else {
                    showWebViewDisabledDialog()
                }
            }
        }
    }

    /**
     * Only a successful resource has an effect here. Loading and Empty are ignored, so loading is
     * never switched off from this handler.
     */
    private fun updateLoadingState(result: Resource<*>) {
        if (result.isSuccess) {
            setLoading(true)
        }
    }

    private fun onYookassaPaymentResult(result: ActivityResult) {
        when (result.resultCode) {
            Activity.RESULT_OK -> {
                val data = result.data
                // An OK result with no intent does nothing. The payment is created only when
                // selectedOffer is set.
                data?.let {
                    val type = paymentsManager.parsePaymentMethodType(data)
                    paymentMethodType = type ?: PaymentMethodType.BANK_CARD
                    val tokenizationResult: TokenizationResult =
                        Checkout.createTokenizationResult(data)
                    selectedOffer?.let {
                        viewModel.createPayment(
                            tokenizationResult,
                            it,
                            ppv?.id
                        )
                    }
                }
            }
            // Cancelling the Checkout screen resets the state through the same Unit resource used
            // after a cancelled confirmation.
            Activity.RESULT_CANCELED -> {
                handleResult(Resource.PaymentResultLoading.create(Unit))
            }

            Checkout.RESULT_ERROR -> {
                handlePaymentError()
            }
        }
    }

    private fun showWebViewDisabledDialog() {
        MaterialAlertDialogBuilder(requireContext()).apply {
            setMessage(getString(R.string.subscription_webview_disabled))
            setPositiveButton(getString(R.string.close)) { dialog, index ->
                onWebViewDialogClosed(dialog, index)
            }
        }.show()
    }

    /**
     * Closing the dialog dismisses it and resets the flow in the same way as a cancel.
     */
    private fun onWebViewDialogClosed(dialog: DialogInterface, index: Int) {
        dialog.dismiss()
        handleResult(Resource.PaymentResultLoading.create(Unit))
    }

    /**
     * The analytics text defaults to the message the user sees.
     */
    private fun handlePaymentError(analyticsErrorText: String? = null) {
        val text = getString(R.string.subscription_error_payment_dialog_message)
        analyticsManager.trackEvent(ErrorEvent(analyticsErrorText ?: text))
        showError(text)
    }

    private fun openConfirmationPage(
        confirmationUrl: String,
        paymentMethodType: PaymentMethodType
    ) {
        // Without loaded settings, the URL is parked and settings are requested. startPaymentFlow
        // then opens the page instead of a new Checkout screen.
        if (!::paymentSettingsData.isInitialized) {
            pendingConfirmationUrl = confirmationUrl
            viewModel.loadPaymentSettings()
            return
        }
        val intent = paymentsManager.createConfirmationIntent(
            confirmationUrl = confirmationUrl,
            paymentMethodType = paymentMethodType,
            paymentSettingsData = paymentSettingsData
        )

        confirmationLauncher.launch(intent)
    }

    /**
     * A new card goes through settings and the Checkout screen. Otherwise the saved-card purchase
     * runs in the view model, and its result returns through handlePaymentEvent.
     */
    fun selectOffer(isNew: Boolean) {
        val offer = getSelectedOffer ?: return

        if (isNew) {
            applyOffer(offer)
        } else {
            selectedOffer = getSelectedOffer
            viewModel.purchaseMainCard(
                offerId = offer.id,
                typeId = paymentKey,
                ppvId = ppv?.id,
                paymentType = paymentType
            )
        }
    }

    /**
     * paymentSettingsData is a lateinit field assigned here. openConfirmationPage reads it; when
     * settings have not loaded yet, it requests them and the confirmation page opens from here.
     */
    private fun startPaymentFlow(result: Resource<*>) {
        // Loading is forwarded before the when, which itself ignores Loading and Empty.
        if (result.isLoading) {
            handleResult(result)
        }

        when (result) {
            is Resource.Loading, is Resource.Empty -> Unit
            is Resource.PaymentResultTypes -> {
                paymentSettingsData = result.data as PaymentSettingsData
                val pendingUrl = pendingConfirmationUrl
                // A parked confirmation URL takes priority, so arriving settings finish the
                // earlier payment and no second tokenization is launched.
                if (pendingUrl != null) {
                    pendingConfirmationUrl = null
                    openConfirmationPage(pendingUrl, paymentMethodType)
                    return
                }
                selectedOffer?.let {
                    val intent = paymentsManager.createPaymentIntent(
                        it,
                        paymentSettingsData,
                        getInitPaymentType(it)
                    )

                    // The visit is tracked just before the Checkout screen is launched.
                    viewModel.trackBankCardScreenVisit()

                    yookassaLauncher.launch(intent)
                }
            }
        }
    }

    abstract fun showPaymentProcessing()

    abstract fun showPaymentSuccess(offerShortName: String?, ppvTitle: String?)

    abstract fun getInitPaymentType(offer: Offer): InitPaymentType

    abstract fun onInfoSuccess()

    abstract fun onInfoFailure()

    /**
     * Receives Loading resources and, after a cancel or a closed WebView dialog, a Unit
     * PaymentResultLoading as a reset signal.
     */
    abstract fun handleResult(resource: Resource<*>)

    abstract fun showError(text: String)

    /**
     * Set true on transaction loading and on yookassaSuccess success, and false once a transaction
     * resolves or fails.
     */
    abstract fun setLoading(isLoading: Boolean)

    /**
     * Saved-card counterpart of handlePaymentResult, with the same three outcomes.
     */
    private fun handlePaymentEvent(result: Resource<*>) {
        return when (result) {
            is Resource.Empty -> showError(result.error.message.orEmpty())
            is Resource.Loading -> handleResult(result)
            is Resource.PaymentResultTypes -> handleCreatePaymentResult(result.data as CreatePaymentState)
        }
    }

    /**
     * WAITING_FOR_CAPTURE is treated like PENDING and also logs a visit to the processing screen.
     * CANCELED shows the generic payment error.
     */
    private fun handlePaymentStatus(paymentSucceeded: PaymentStatus) {
        return when (paymentSucceeded) {
            PaymentStatus.PENDING, PaymentStatus.WAITING_FOR_CAPTURE -> {
                analyticsManager.trackEvent(ScreenVisitEvent(AppScreen.PAY_PROCESS_MW.screenName))
                showPaymentProcessing()
            }

            PaymentStatus.SUCCEEDED -> {
                // Either part can be null, for example a plain subscription with no ppv passes a
                // null ppvTitle.
                showPaymentSuccess(selectedOffer?.shortName, ppv?.title)
            }

            PaymentStatus.CANCELED -> handlePaymentError()
        }
    }

    /**
     * The request key and bundle are ignored; only the key that fired decides which hook runs.
     */
    private fun onInfoSuccessResult(requestKey: String, bundle: Bundle) {
        onInfoSuccess()
    }

    private fun onInfoFailureResult(requestKey: String, bundle: Bundle) {
        onInfoFailure()
    }

    /**
     * The sheet is shown in childFragmentManager. Passing "info_dialog_failure_result" as
     * resultKey routes its result to onInfoFailure instead of onInfoSuccess.
     */
    protected fun showInfoPayment(
        title: String,
        message: String,
        status: InfoBottomSheetStatus = InfoBottomSheetStatus.EMPTY,
        resultKey: String = "info_dialog_success_result",
        screenName: String? = null
    ) {
        InfoBottomSheetDialogFragment.newInstance(
            title = title,
            message = message,
            resultKey = resultKey,
            screenName = screenName,
            status = status
        ).show(
            childFragmentManager,
            "info_bottom_sheet_tag"
        )
    }

    companion object
}
