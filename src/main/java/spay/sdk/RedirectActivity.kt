/*
 * onCreate leaves at once unless SPayButton holds a payment subcomponent. When it does, a
 * RedirectObserver collects screenState, and only on first creation is the order screen loaded.
 * Each server request goes through call. On failure, call posts a ScreenEffect and returns null,
 * which ends the current step. Results are stored in the subcomponent's dataContract and
 * paymentFlags. pay reads the session id that loadOrderScreen stored there, so it depends on that
 * load having succeeded. handlePayResult reports the outcome to the merchant callback and a status
 * sheet, and closeSdk clears the subcomponent.
 */
package spay.sdk

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.payment.ApiCallHandler
import app.payment.ApiResult
import app.payment.FingerprintModule
import app.payment.FingerprintRepository
import app.payment.FingerprintSource
import app.payment.FingerprintStringLambda
import app.payment.BottomSheetUtils
import app.payment.PaymentResult2
import app.payment.PaymentTokenCallbackLambda
import app.payment.PaymentTokenResult2
import app.payment.PaymentStateHolder
import app.payment.PaymentStatusSheet
import app.payment.RedirectObserver
import app.payment.ConsumableValue
import app.payment.ResponseMapper.toContentResponse
import app.payment.ScreenEffect
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import spay.sdk.api.MerchantError
import spay.sdk.api.PaymentResult
import spay.sdk.domain.model.request.ListOfCardsWithOrderIdRequestBody
import spay.sdk.domain.model.request.PaymentBnplPlanRequestBody
import spay.sdk.domain.model.request.PaymentTokenWithOrderIdRequestBody
import spay.sdk.domain.model.request.SessionIdWithOrderIdRequestBody
import spay.sdk.domain.model.response.ContentResponse
import spay.sdk.domain.model.response.ListOfCardsResponseBody
import spay.sdk.domain.model.response.PaymentPlanBnplResponseBody
import spay.sdk.domain.model.response.PaymentTokenResponseBody
import spay.sdk.domain.model.response.SessionIdResponseBody
import spay.sdk.domain.model.response.OrderScreenDataResponse
import spay.sdk.domain.model.response.PaymentToolInfo
import spay.sdk.view.SPayButton

/**
 * The activity the SDK's sheets open in. It opens the payment's session on the bank's server,
 * loads the user's cards and the BNPL plan for the order sheet, asks for the payment token of the
 * card the user pays with, and shows how the payment ended.
 */
class RedirectActivity : AppCompatActivity() {

    /**
     * This is a public instance. Its only method opens the given address with an ACTION_VIEW
     * intent in the given activity.
     */
    val sberbankAuth = BankAuth()
    /**
     * A StateFlow keeps only the latest effect. An effect posted while the observer is not
     * collecting replaces any earlier one that has not yet been shown.
     */
    private val screenState = MutableStateFlow(ConsumableValue<ScreenEffect>(ScreenEffect.Idle))
    private val apiCallHandler = ApiCallHandler()
    /**
     * This getter reads the singleton each time. Because api is lateinit, any request made before
     * SPaySdkApp.initialize throws.
     */
    private val api get() = SPaySdkApp.getInstance().api

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this))
        // After closeSdk has cleared the subcomponent, a new instance of this activity closes
        // immediately.
        if (SPayButton.paymentSubComponent == null) {
            finish()
            return
        }
        lifecycleScope.launch {
            RedirectObserver(this@RedirectActivity, Lifecycle.State.STARTED, screenState, this@RedirectActivity).observeRedirects()
        }
        // On recreation from saved state, nothing is reloaded and the selected card is not reset.
        if (savedInstanceState == null) {
            PaymentStateHolder.SelectedCard.index = null
            lifecycleScope.launch { loadOrderScreen() }
        }
    }

    /** The server's answer, or null after the failure was shown (no network: the sheet to try again). */
    private suspend fun <T> call(request: suspend () -> ContentResponse<T>, retry: suspend () -> Unit): T? {
        val handled = apiCallHandler.executeSafely(request, retry)
        // Content is returned whenever the response has it, whatever the handler's outcome.
        handled.contentResponse?.content?.let { return it }
        when (val outcome = handled.outcome) {
            is PaymentResult2.NoInternetConnectionError -> show(ScreenEffect.NoInternetConnectionError(outcome.caller))
            else -> show(ScreenEffect.PayEffect(ApiResult.Error(handled.contentResponse?.errorResponse ?: (outcome as? PaymentResult2.SPayApiError)?.sPayApiError)))
        }
        return null
    }

    /**
     * The retry for a failed request is the whole method. A failure while loading cards therefore,
     * on retry, requests a new session as well.
     */
    private suspend fun loadOrderScreen() {
        val component = SPayButton.paymentSubComponent ?: return
        val merchant = component.dataContract.paymentMethodInfo ?: return
        val session = call<SessionIdResponseBody>({
            api.requestSessionIdByOrderId(merchant.authorization,
                SessionIdWithOrderIdRequestBody(CLIENT_ID, merchant.merchantLogin, merchant.orderId)).toContentResponse()
        }, ::loadOrderScreen) ?: return
        component.dataContract.setSessionIdResponse(ContentResponse(session))
        // The prefix lets Uri parse the deeplink, so "host/path?scope=abc" yields "abc". A
        // deeplink without a scope parameter gives "-1".
        val scope = Uri.parse("https://${session.deeplink}").getQueryParameter("scope") ?: "-1"
        val cards = call<ListOfCardsResponseBody>({
            api.listCardsByOrderId(merchant.authorization, ListOfCardsWithOrderIdRequestBody(
                CLIENT_ID, session.clientId, session.sessionId, scope, merchant.merchantLogin, merchant.orderId)).toContentResponse()
        }, ::loadOrderScreen) ?: return
        // Without a plan the order sheet opens with the cards alone, as it does when the user may not pay in parts.
        val plan = if (session.isBnplEnabled == true) apiCallHandler.executeSafely<PaymentPlanBnplResponseBody>({
            // The plan skips call and has no retry, so a failed plan request shows nothing. The
            // plan is kept only when its own isBnplEnabled is true.
            api.requestBnplPlan(merchant.authorization, PaymentBnplPlanRequestBody(
                CLIENT_ID, session.clientId, session.sessionId, scope, merchant.merchantLogin, merchant.orderId)).toContentResponse()
        }, null).contentResponse?.content?.takeIf { it.isBnplEnabled } else null
        // The flags and order data are stored before the effect is posted, so the order sheet
        // finds them when it opens.
        component.paymentFlags.isInitialized = true
        component.paymentFlags.isBnplAvailable = plan != null
        component.dataContract.setOrderScreenData(OrderScreenDataResponse(cards, plan))
        // The argument is true when the card list is null or empty.
        show(ScreenEffect.OrderScreenData(cards.paymentToolInfo.isNullOrEmpty()))
    }

    /** The order sheet's pay button: the payment token of the chosen card, in parts when [isBnplEnabled]. */
    fun onPayBtnClicked(paymentToolInfo: PaymentToolInfo?, isBnplEnabled: Boolean) {
        // A click with no chosen card does nothing.
        paymentToolInfo ?: return
        lifecycleScope.launch { pay(paymentToolInfo, isBnplEnabled) }
    }

    private suspend fun pay(card: PaymentToolInfo, isBnplEnabled: Boolean) {
        val component = SPayButton.paymentSubComponent ?: return
        val merchant = component.dataContract.paymentMethodInfo ?: return
        // This is null if loadOrderScreen never stored a session.
        val sessionId = component.dataContract.sessionIdResponse?.content?.sessionId
        // Each attempt collects the device fingerprint again on the IO dispatcher, with a new
        // OkHttpClient.
        val deviceInfo = withContext(Dispatchers.IO) {
            FingerprintStringLambda(FingerprintSource(FingerprintRepository(
                FingerprintModule.provideFingerprintSdkFactory(applicationContext, OkHttpClient())))).invoke()
        }
        // The retry repeats the whole pay, including the fingerprint, for the same card and
        // part-payment choice.
        val token = call<PaymentTokenResponseBody>({
            api.requestPaymentTokenByOrderId(merchant.authorization, PaymentTokenWithOrderIdRequestBody(
                sessionId, deviceInfo, card.paymentId, merchant.merchantLogin, merchant.orderId, isBnplEnabled)).toContentResponse()
        }, { pay(card, isBnplEnabled) }) ?: return
        // The token goes to PaymentTokenCallbackLambda, and then Loading is posted.
        // handlePayResult maps Loading to the success sheet.
        PaymentTokenCallbackLambda(PaymentTokenResult2.Success(token, isBnplFailed = false)).invoke()
        show(ScreenEffect.PayEffect(ApiResult.Loading))
    }

    /** Hands the screen to the observer, which shows it once the activity is started. */
    private fun show(effect: ScreenEffect) {
        // Each effect is wrapped in a new ConsumableValue before it replaces the current one.
        screenState.value = ConsumableValue(effect)
    }

    /** Tells the merchant how the payment ended and shows it: paid, in processing, or failed. */
    internal fun handlePayResult(payStatus: ApiResult) {
        // Loading maps to the success sheet and PaymentResult.Success, and Idle to the processing
        // sheet. An error maps to the failure sheet with its description, or "-1" when the error
        // has none.
        val (tag, result) = when (payStatus) {
            ApiResult.Loading -> "SUCCESS_BOTTOM_SHEET_DIALOG_FRAGMENT" to PaymentResult.Success()
            ApiResult.Idle -> "PROCESSING_BOTTOM_SHEET_DIALOG_FRAGMENT" to PaymentResult.Processing()
            is ApiResult.Error -> "FAILURE_BOTTOM_SHEET_DIALOG_FRAGMENT" to
                PaymentResult.Error(MerchantError.SPayApiError(payStatus.SPayApiError?.description ?: "-1"))
        }
        // The merchant callback may be null. It is called before the sheet is shown.
        SPayButton.paymentCallback?.invoke(result)
        val sheet = PaymentStatusSheet()
        // Only the failure sheet gets arguments: the description under FAILURE_KEY, which may be
        // null.
        if (payStatus is ApiResult.Error) sheet.arguments = bundleOf(PaymentStatusSheet.FAILURE_KEY to payStatus.SPayApiError?.description)
        BottomSheetUtils.showSingleBottomSheet(sheet, supportFragmentManager, tag)
    }

    /** Ends the payment: the SDK's screens close and the merchant's app is back. */
    fun closeSdk() {
        // Clearing the subcomponent makes any later onCreate and loadOrderScreen return early.
        SPayButton.clearSubComponent()
        finish()
    }

    /** Opens the bank's login for the session's address. */
    class BankAuth {
        fun loginWithSberbankID(activity: Activity, uri: Uri) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }

    private companion object {
        /**
         * The session, card list and plan requests each send this as their first argument.
         */
        const val CLIENT_ID = "spaysdk://payment"
    }
}
