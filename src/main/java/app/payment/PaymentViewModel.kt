/*
 * Drives a payment screen by turning request methods into use-case calls and turning events read
 * from SPayStorage into screen effects and merchant callbacks. Merchant data comes from
 * SPayDataContract: getStatus() feeds the purchase-based requests and getPaymentMethod() the
 * order-based ones. The session ID response is held in sessionIdResponse and read by every card
 * and token request, so those requests carry whatever session ID was last stored. The screen
 * learns of each step through two StateFlows, loadingState and screenStateFlow, and the merchant
 * through SPayButton's static callbacks. The expected order runs from a session ID request, to the
 * authorization URI, to loading cards, to requesting a payment token.
 */
package app.payment

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import sberid.sdk.auth.login.SberIDLoginManager
import spay.sdk.api.MerchantError
import spay.sdk.api.PaymentResult
import spay.sdk.api.PaymentTokenResult
import spay.sdk.domain.model.Scenarios
import spay.sdk.domain.model.request.ListOfCardsWithOrderIdRequestBody
import spay.sdk.domain.model.request.ListOfCardsWithPurchaseRequestBody
import spay.sdk.domain.model.request.PaymentBnplPlanRequestBody
import spay.sdk.domain.model.request.PaymentTokenWithOrderIdRequestBody
import spay.sdk.domain.model.request.PaymentTokenWithPurchaseRequestBody
import spay.sdk.domain.model.request.SessionIdWithOrderIdRequestBody
import spay.sdk.domain.model.request.SessionIdWithPurchaseRequestBody
import spay.sdk.domain.model.response.PaymentToolInfo
import spay.sdk.domain.model.response.SessionIdResponseBody
import spay.sdk.view.SPayButton
import timber.log.Timber

/**
 * Every dependency is injected, and nothing in this class builds them.
 */
internal class PaymentViewModel @Inject constructor(
    private val storage: SPayStorage,
    private val dataContract: SPayDataContract,
    private val sessionIdWithOrderIdUseCase: PaymentUseCase,
    private val sessionIdWithPurchaseUseCase: SPayPaymentUseCase,
    private val paymentTokenWithOrderIdUseCase: PayRequestProcessor,
    private val paymentTokenWithPurchaseUseCase: PaymentTokenUseCase,
    private val paymentOrderUseCase: SPayResponseHandler,
    private val checkDeviceUseCase: FingerprintViewModel,
    private val deviceInfoUseCase: FingerprintSource,
    private val ipAddressUseCase: IpAddressUseCase,
    private val sessionStatusUseCase: SPayCardsUseCase,
    private val continuePaymentActionUseCase: ScenarioUseCase,
    private val restoreSessionIdUseCase: SessionIdFetcher,
    private val orderScreenInteractor: BnplCardsLoader,
    private val bnplHandler: PaymentFlags,
    private val dynatraceUtil: DynatraceUtil,
) : ViewModel() {

    /**
     * Starts as false. Most result branches of processEvent set a new wrapper of true; Loading,
     * Empty, NotPassedDeviceParams, SessionStatusResult and a PayTokenResult success whose BNPL
     * attempt did not fail leave it unchanged.
     */
    private val _loadingState = MutableStateFlow(ConsumableValue(value = false))
    val loadingState = _loadingState.asStateFlow()

    /**
     * Starts as Idle; each branch of processEvent replaces the whole wrapper rather than changing
     * the one already in place.
     */
    private val _screenState = MutableStateFlow(ConsumableValue<ScreenEffect>(value = ScreenEffect.Idle))
    val screenStateFlow: StateFlow<ConsumableValue<ScreenEffect>> = _screenState.asStateFlow()

    /**
     * Starts with a default body until a SessionIdResult or a restored session replaces it, so
     * card or token requests made before then send the default sessionId.
     */
    private val sessionIdResponse = MutableStateFlow(SessionIdResponseBody())

    /**
     * Replaced on every successful PayTokenResult, so it always reflects the most recent token
     * response.
     */
    private var tBankInvoiceLoadingAction: InvoiceLoadingAction? = null

    companion object {
        /**
         * Lives in the companion, so it is shared by all instances; this class only ever sets it
         * to true.
         */
        var authFlowActive = false
    }

    /**
     * Two independent coroutines start at construction: one asks for the session status, the other
     * listens for events for the lifetime of viewModelScope.
     */
    init {
        viewModelScope.launch {
            // If there is no payment method, authorization is sent as null rather than skipping
            // the call.
            sessionStatusUseCase.execute(
                getSessionStatusRequest =
                    GetSessionStatusRequest(
                        authorization = dataContract.getPaymentMethod()?.authorization,
                    ),
            )
        }
        // The collector runs on the IO dispatcher, so processEvent and every state update it makes
        // happen off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            storage.observeState().collect {
                // An event whose content getContentIfNotHandled returns as null is skipped, so a
                // value already handled is not processed again.
                it.getContentIfNotHandled()?.let {
                    processEvent(it)
                }
            }
        }
    }

    suspend fun requestCardsForPurchase(
        redirectUri: String,
        scope: String,
    ) {
        // With no status data, the method returns quietly without asking for cards.
        val merchantData = dataContract.getStatus() ?: return
        val cardsRequest =
            OrderScreenRequestParams(
                listOfCardsWithPurchaseRequestBody =
                    ListOfCardsWithPurchaseRequestBody(
                        responseType = "spaysdk://payment",
                        clientId = redirectUri,
                        sessionId = sessionIdResponse.value.sessionId,
                        scope = scope,
                        merchantLogin = merchantData.merchantLogin,
                        content = merchantData.purchase,
                    ),
                paymentPlanBnplRequestBody = null,
                authorization = merchantData.authorization,
            )
        // Purchase flow records the request via updateCardInfo, while the order flow uses
        // setCardInfo.
        dataContract.updateCardInfo(cardsRequest)
        // The IO dispatcher is passed to loadCards instead of switching context here.
        orderScreenInteractor.loadCards(cardsRequest, Dispatchers.IO)
    }

    suspend fun requestCardsForOrder(
        redirectUri: String,
        scope: String,
    ) {
        val merchantData = dataContract.getPaymentMethod() ?: return
        // The BNPL plan is requested only if all three flags are true; for example, initialized
        // true, available true, selected false gives false and the plan body is null.
        val isBnplEnabled = bnplHandler.isInitialized && bnplHandler.isBnplAvailable && bnplHandler.isSelected

        val cardsRequest =
            OrderScreenRequestParams(
                listOfCardsWithOrderIdRequestBody =
                    ListOfCardsWithOrderIdRequestBody(
                        responseType = "spaysdk://payment",
                        clientId = redirectUri,
                        sessionId = sessionIdResponse.value.sessionId,
                        scope = scope,
                        merchantLogin = merchantData.merchantLogin,
                        orderId = merchantData.orderId,
                    ),
                authorization = merchantData.authorization,
                paymentPlanBnplRequestBody =
                    if (isBnplEnabled) {
                        // Mirrors the card-list body field for field, so both requests share the
                        // same session, scope and order.
                        PaymentBnplPlanRequestBody(
                            responseType = "spaysdk://payment",
                            clientId = redirectUri,
                            sessionId = sessionIdResponse.value.sessionId,
                            scope = scope,
                            merchantLogin = merchantData.merchantLogin,
                            orderId = merchantData.orderId,
                        )
                    } else {
                        null
                    },
            )
        dataContract.setCardInfo(cardsRequest)
        orderScreenInteractor.loadCards(cardsRequest, Dispatchers.IO)
    }

    suspend fun requestPaymentTokenWithOrder(
        selectedCard: PaymentToolInfo,
        isBnplEnabled: Boolean,
    ) {
        // Missing payment-method data ends the call silently, just as in the card requests.
        val merchantData = dataContract.getPaymentMethod() ?: return
        val sessionId = sessionIdResponse.value.sessionId
        val deviceInfo =
            withContext(Dispatchers.IO) {
                // A null device info becomes an empty value, so the request is still sent.
                deviceInfoUseCase().orEmpty()
            }

        // partPayment comes from the caller's flag and is not recomputed from bnplHandler here.
        paymentTokenWithOrderIdUseCase.execute(
            paymentTokenParams =
                PaymentTokenParams(
                    authorization = merchantData.authorization,
                    paymentTokenWithOrderIdRequestBody =
                        PaymentTokenWithOrderIdRequestBody(
                            sessionId = sessionId,
                            deviceInfo = deviceInfo,
                            paymentId = selectedCard.paymentId,
                            merchantLogin = merchantData.merchantLogin,
                            orderId = merchantData.orderId,
                            partPayment = isBnplEnabled,
                        ),
                ),
        )
    }

    suspend fun requestPaymentTokenWithPurchase(
        selectedCard: PaymentToolInfo,
        isBnplEnabled: Boolean,
    ) {
        // Purchase counterpart of the order token request: it uses status data and sends the
        // purchase instead of an orderId.
        val merchantData = dataContract.getStatus() ?: return

        val sessionId = sessionIdResponse.value.sessionId
        val deviceInfo =
            withContext(Dispatchers.IO) {
                deviceInfoUseCase().orEmpty()
            }

        paymentTokenWithPurchaseUseCase.execute(
            paymentTokenParams =
                PaymentTokenWithPurchaseParams(
                    authorization = merchantData.authorization,
                    paymentTokenWithPurchaseRequestBody =
                        PaymentTokenWithPurchaseRequestBody(
                            sessionId = sessionId,
                            deviceInfo = deviceInfo,
                            paymentId = selectedCard.paymentId,
                            merchantLogin = merchantData.merchantLogin,
                            purchase = merchantData.purchase,
                            partPayment = isBnplEnabled,
                        ),
                ),
        )
    }

    suspend fun requestSessionIdWithOrder() {
        // Unlike the card and token requests, missing merchant data throws IllegalStateException
        // here instead of returning.
        val merchantData = dataContract.getPaymentMethod() ?: error("Merchant Data is null")
        // The clientId sent here is the fixed SDK scheme, not a redirect URI from the caller.
        sessionIdWithOrderIdUseCase.execute(
            sessionIdRequestParams =
                SessionIdRequestParams(
                    authorization = merchantData.authorization,
                    sessionIdWithOrderBody =
                        SessionIdWithOrderIdRequestBody(
                            clientId = "spaysdk://payment",
                            merchantLogin = merchantData.merchantLogin,
                            orderId = merchantData.orderId,
                        ),
                ),
        )
    }

    suspend fun requestSessionIdWithPurchase() {
        // Throws IllegalStateException when no status data exists; the purchase body replaces the
        // orderId.
        val merchantData = dataContract.getStatus() ?: error("Merchant Data is null")
        sessionIdWithPurchaseUseCase.execute(
            sessionIdRequestParams =
                SessionIdWithPurchaseParams(
                    authorization = merchantData.authorization,
                    sessionIdWithPurchaseBody =
                        SessionIdWithPurchaseRequestBody(
                            clientId = "spaysdk://payment",
                            merchantLogin = merchantData.merchantLogin,
                            purchase = merchantData.purchase,
                        ),
                ),
        )
    }

    /**
     * Called only from the storage collector in init, one event at a time, on the IO dispatcher.
     */
    private suspend fun processEvent(event: PaymentEvent) {
        when (event) {
            is PaymentEvent.Loading -> {
                val effect = ScreenEffect.ShowLoading(event.loadingStatus)
                _screenState.value =
                    ConsumableValue(
                        value = effect,
                    )
            }

            is PaymentEvent.SessionIdResult -> {
                Timber.i("SESSION ID RESPONSE RECEIVED")
                _loadingState.value = ConsumableValue(true)
                // Stored first because the card and token requests read the session ID from this
                // flow later.
                sessionIdResponse.value = event.sessionIdResponseBody
                val deeplinkUri = Uri.parse("https://${sessionIdResponse.value.deeplink}")
                // Missing deeplink parameters are passed on as "-1"
                val clientId = deeplinkUri.getQueryParameter("client_id") ?: "-1"
                val scope = deeplinkUri.getQueryParameter("scope") ?: "-1"
                val state = deeplinkUri.getQueryParameter("state") ?: "-1"
                val nonce = deeplinkUri.getQueryParameter("nonce") ?: "-1"
                val ciphered = deeplinkUri.getQueryParameter("code_challenge") ?: "-1"
                val ciphered_method =
                    deeplinkUri.getQueryParameter(
                        "code_challenge_method",
                    )
                        ?: "-1"
                val redirectedUri =
                    deeplinkUri.getQueryParameter(
                        "redirect_uri",
                    )
                        ?: "-1"
                // The package comes from the payment method first and from the status second; if
                // both are absent an Exception is thrown.
                val merchPackage =
                    dataContract.getPaymentMethod()?.appPackage ?: dataContract.getStatus()?.appPackage ?: throw Exception("Merch package cannot be empty")

                // The query values are copied into the login builder unchanged, including the PKCE
                // code_challenge and its method, and the merchant package is appended as one more
                // query parameter.
                val assembledUri =
                    SberIDLoginManager.sberIDBuilder()
                        .clientID(clientId)
                        .scope(scope)
                        .state(state)
                        .nonce(nonce)
                        .redirectUri(redirectedUri)
                        .codeChallenge(ciphered)
                        .codeChallengeMethod(ciphered_method)
                        .build().buildUpon()
                        .appendQueryParameter("package", merchPackage)
                        .build()
                // Raised before the effect is emitted, so any reader of the flag sees it set once
                // the URI reaches the screen.
                authFlowActive = true
                // The assembled URI is reported before the screen receives it.
                dynatraceUtil.reportAction(SdkEvent.AUTHORIZATION_URI, assembledUri)
                dynatraceUtil.reportAction(SdkEvent.AUTH_VIEW_APPEARED, null)
                // The screen receives the URI to open through this effect.
                val effect = ScreenEffect.SessionIdEffect(assembledUri)
                _screenState.value = ConsumableValue(value = effect)
            }

            is PaymentEvent.PayResult -> {
                Timber.i("PAY RESULT RESPONSE : ${event.payStatus}")
                _loadingState.value = ConsumableValue(true)
                val payStatus = event.payStatus
                // Each ApiResult kind maps to a different merchant callback and analytics event;
                // when paymentCallback is null the callback is skipped but the event is still
                // reported.
                when (payStatus) {
                    is ApiResult.Loading -> {
                        SPayButton.paymentCallback?.invoke(PaymentResult.Success())
                        dynatraceUtil.reportAction(SdkEvent.SUCCESSFUL_PAYMENT, null)
                    }

                    is ApiResult.Error -> {
                        // When the error or its description is null, the description falls back to
                        // "-1".
                        SPayButton.paymentCallback?.invoke(
                            PaymentResult.Error(
                                error =
                                    MerchantError.SPayApiError(
                                        description = payStatus.error?.description ?: "-1",
                                    ),
                            ),
                        )
                        dynatraceUtil.reportAction(SdkEvent.UNSUCCESSFUL_PAYMENT, null)
                    }

                    is ApiResult.Idle -> {
                        SPayButton.paymentCallback?.invoke(PaymentResult.Processing())
                        dynatraceUtil.reportAction(SdkEvent.PAYMENT_IN_PROCESSING, null)
                    }
                }
                // The screen effect carries the same payStatus the callback was chosen from.
                val effect = ScreenEffect.PayEffect(payStatus)
                _screenState.value =
                    ConsumableValue(
                        value = effect,
                    )
            }

            is PaymentEvent.ApiErrorResult -> {
                Timber.e("SPAY API ERROR : ${event.sPayApiError}")
                _loadingState.value = ConsumableValue(true)
                // The screen gets an error with no detail, while the merchant callback receives
                // the API error's description.
                val effect = ScreenEffect.PayEffect(ApiResult.Error(null))
                _screenState.value =
                    ConsumableValue(
                        value = effect,
                    )
                SPayButton.paymentCallback?.invoke(
                    PaymentResult.Error(
                        error =
                            MerchantError.SPayApiError(
                                description = event.sPayApiError.description,
                            ),
                    ),
                )
            }

            is PaymentEvent.TimeoutError -> {
                Timber.e("TIMEOUT EXCEPTION : ${event.description}")
                _loadingState.value = ConsumableValue(true)
                // Handled like an API error, except that the merchant receives a TimeoutException
                // carrying the event's description.
                val effect = ScreenEffect.PayEffect(ApiResult.Error(null))
                _screenState.value =
                    ConsumableValue(
                        value = effect,
                    )
                SPayButton.paymentCallback?.invoke(
                    PaymentResult.Error(
                        error =
                            MerchantError.TimeoutException(
                                description = event.description,
                            ),
                    ),
                )
            }

            is PaymentEvent.ExceptionError -> {
                Timber.e("UNEXPECTED EXCEPTION : ${event.description}")
                _loadingState.value = ConsumableValue(true)
                // Same screen effect as the other error branches; the merchant receives an
                // UnexpectedError instead.
                val effect = ScreenEffect.PayEffect(ApiResult.Error(null))
                _screenState.value =
                    ConsumableValue(
                        value = effect,
                    )
                SPayButton.paymentCallback?.invoke(
                    PaymentResult.Error(
                        error =
                            MerchantError.UnexpectedError(
                                description = event.description,
                            ),
                    ),
                )
            }

            is PaymentEvent.NoInternetConnectionError -> {
                Timber.e("NO INTERNET CONNECTION : ${event.caller}")
                _loadingState.value = ConsumableValue(true)
                // The caller travels with the effect, so the screen can tell which request lacked
                // a connection.
                val effect = ScreenEffect.NoInternetConnectionError(event.caller)
                _screenState.value =
                    ConsumableValue(
                        value = effect,
                    )
                dynatraceUtil.reportAction(SdkEvent.NO_INTERNET_CONNECTION, null)
            }

            is PaymentEvent.Empty -> {
                Timber.i("DEVICE CHECKED")
                // Retry is emitted first, then a new session ID is requested for the current
                // scenario; any exception thrown by those requests comes out of processEvent.
                val retryEffect = ScreenEffect.Retry
                _screenState.value =
                    ConsumableValue(
                        value = retryEffect,
                    )
                // ManualPayScenario uses purchase data and AutoPayScenario uses order data; any
                // other scenario requests nothing.
                when (dataContract.getScenarios()) {
                    Scenarios.ManualPayScenario -> {
                        requestSessionIdWithPurchase()
                    }

                    Scenarios.AutoPayScenario -> {
                        requestSessionIdWithOrder()
                    }
                }
            }

            is PaymentEvent.NotPassedDeviceParams -> {
                // The failed parameters are logged and reported, but no merchant callback is made
                // here.
                Timber.e("DEVICE CHECK FAILED : ${event.notPassedDeviceParams}")
                // loadingState is left untouched in this branch.
                val effect = ScreenEffect.PayEffect(ApiResult.Error(null))
                _screenState.value =
                    ConsumableValue(
                        value = effect,
                    )
                dynatraceUtil.reportAction(SdkEvent.SECURITY_CHECK_FAILED, event.notPassedDeviceParams)
            }

            is PaymentEvent.OrderScreenDataResult -> {
                val orderScreenData: OrderScreenData = event.orderScreenData
                Timber.i("ORDER_SCREEN_RESPONSE : $orderScreenData")
                // Saved to dataContract before the effect is emitted, so the screen can read it
                // once the effect arrives.
                dataContract.setOrderScreenData(orderScreenData)
                _loadingState.value = ConsumableValue(true)
                // True when paymentToolInfo is null or an empty list; for example, an empty card
                // list gives true and one card gives false.
                val isBnplNotAvailableEffect =
                    orderScreenData.listOfCardsResponseBody.paymentToolInfo == null ||
                        orderScreenData.listOfCardsResponseBody.paymentToolInfo
                            ?.isEmpty() == true
                val effect = ScreenEffect.OrderScreenData(isBnplNotAvailableEffect)
                _screenState.value =
                    ConsumableValue(
                        value = effect,
                    )
            }

            is PaymentEvent.SessionStatusResult -> {
                Timber.i("SESSION_STATUS : ${event.sessionStatus}")
                // The status decides whether to preload or to restore the session before
                // continuing.
                when (event.sessionStatus) {
                    SessionState.Active -> {
                        // preLoadTbank runs in its own coroutine, so processEvent does not wait
                        // for it to finish.
                        viewModelScope.launch { preLoadTbank() }
                        dynatraceUtil.reportAction(SdkEvent.SESSION_EXPIRED, null)
                    }

                    is SessionState.Idle -> {
                        // The restore runs on the IO dispatcher; a null result or null content
                        // counts as a failed restore.
                        val restoredSession = restoreSessionIdUseCase(Dispatchers.IO)?.content
                        if (restoredSession == null) {
                            // The default mapped error goes to storage, not straight to the
                            // screen.
                            storage.setError(ErrorMapper.mapDefault())
                        } else {
                            sessionIdResponse.value = restoredSession
                            // The payment only continues once the restored session has been
                            // stored, so later requests use it.
                            continuePaymentActionUseCase.handleScenario(Dispatchers.IO)
                        }
                        dynatraceUtil.reportAction(SdkEvent.SESSION_SUCCESSFULLY_RESTORED, null)
                    }
                }
            }

            is PaymentEvent.PayTokenResult -> {
                // Only the status class name is logged, not its contents.
                Timber.i("PAY TOKEN RESULT : ${event.payTokenStatus::class.simpleName}")
                val tBankInvoiceLoadingState = event.payTokenStatus

                // A success whose BNPL attempt failed dismisses the screen; an error only updates
                // loadingState at this point.
                if (tBankInvoiceLoadingState is PaymentTokenStatus.Success && tBankInvoiceLoadingState.isBnplFailed) {
                    _loadingState.value = ConsumableValue(true)
                    _screenState.value =
                        ConsumableValue(
                            value = ScreenEffect.Dismiss,
                        )
                } else if (tBankInvoiceLoadingState is PaymentTokenStatus.Error) {
                    _loadingState.value = ConsumableValue(true)
                }

                if (tBankInvoiceLoadingState is PaymentTokenStatus.Success) {
                    // canRetry copies isBnplFailed: a failed BNPL attempt gives true, and the
                    // stored action then waits instead of running.
                    dataContract.setCanRetry(tBankInvoiceLoadingState.isBnplFailed)
                    // The initiateBankInvoiceId from the token response becomes the session ID
                    // held in dataContract.
                    dataContract.setSessionId(tBankInvoiceLoadingState.paymentTokenResponseBody.initiateBankInvoiceId)
                    // Kept for a later retry; runs right away unless the BNPL attempt failed
                    tBankInvoiceLoadingAction = InvoiceLoadingAction(tBankInvoiceLoadingState)
                    if (!tBankInvoiceLoadingState.isBnplFailed) {
                        // Safe-call on a value assigned on the line above, so it always runs when
                        // BNPL did not fail.
                        tBankInvoiceLoadingAction?.invoke()
                    }
                } else if (tBankInvoiceLoadingState is PaymentTokenStatus.Error) {
                    // The screen gets an error with no detail, while the merchant's token callback
                    // receives the API error's description.
                    val effect = ScreenEffect.PayEffect(ApiResult.Error(null))
                    _screenState.value =
                        ConsumableValue(
                            value = effect,
                        )
                    // This branch uses paymentTokenCallback, not paymentCallback, so only a
                    // merchant that set the token callback is told of the error.
                    SPayButton.paymentTokenCallback?.invoke(
                        PaymentTokenResult.Error(
                            error =
                                MerchantError.SPayApiError(
                                    description = tBankInvoiceLoadingState.sPayApiError.description,
                                ),
                        ),
                    )
                }
            }

            else -> {}
        }
    }
}
