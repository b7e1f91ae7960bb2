/*
 * Keeps the payment session's data in memory for the SDK: setters store responses, selections and
 * flags, and getters read them back, mostly from plain nullable fields. The order screen data and
 * custom params are held in state flows so that observers see updates. resetByResponse clears
 * groups of fields chosen by the response type. The retry count and the custom params are never
 * cleared there.
 */
package app.payment

import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import spay.sdk.domain.model.Scenarios
import spay.sdk.domain.model.response.ContentResponse
import spay.sdk.domain.model.response.ListOfCardsResponseBody
import spay.sdk.domain.model.response.OrderScreenDataResponse
import spay.sdk.domain.model.response.PaymentPlanBnplResponseBody
import spay.sdk.domain.model.response.PaymentToolInfo
import spay.sdk.domain.model.response.SessionIdResponseBody

class PaymentDataStore @Inject constructor(): SPayDataContract {
    private var savedSessionIdResponse: ContentResponse<SessionIdResponseBody>? = null
    private var savedListOfCardsResponse: ContentResponse<ListOfCardsResponseBody>? = null
    private var paymentPlanBnplResponse: ContentResponse<PaymentPlanBnplResponseBody>? = null
    private var paymentMethod: MerchantDataWithOrderId? = null
    private var manualTool: MerchantDataWithPurchase? = null
    private var selectedTool: OrderScreenRequestParams? = null
    private var pendingTool: OrderScreenRequestParams? = null
    /**
     * Backs both orderScreenData and hasOrderData, so clearing it also makes hasOrderData false.
     */
    private val orderScreenState = MutableStateFlow<OrderScreenDataResponse?>(null)
    private val orderScreen = orderScreenState.asStateFlow()
    /**
     * Replaced whole by setCustomParams and never cleared by resetByResponse.
     */
    private val linksWithTitles = MutableStateFlow<Map<String, String>?>(null)
    private var savedMerchantId: String? = null
    private var bnplEnabled = false
    /**
     * Stays null until updateRetryCount is first called.
     */
    private var savedRetryCount: Int? = null

    /**
     * Derived from the stored payment method's authorization, so it follows setPaymentMethodInfo
     * and is never null.
     */
    override val orderId: String get() = paymentMethod?.authorization ?: ""

    override val paymentMethodInfo: MerchantDataWithOrderId? get() = paymentMethod

    /**
     * Manual whenever setManualFields has stored a non-null value; clearing the manual fields, or
     * a reset with ALL, switches back to AutoPayScenario.
     */
    override val scenarios: Scenarios
        get() = if (manualTool != null) Scenarios.ManualPayScenario else Scenarios.AutoPayScenario

    override fun updateRetryCount(retryCount: Int) { savedRetryCount = retryCount }

    override fun setPaymentMethodInfo(data: MerchantDataWithOrderId?) { paymentMethod = data }

    /**
     * GET_ORDER_SCREEN also drops the session, cards and BNPL responses, the merchant id and the
     * BNPL flag, but keeps the payment method, manual fields and card selections; RESET_ALL clears
     * those too.
     */
    override fun resetByResponse(type: SdkStore.ResponseType) { when (type) {
        // Each single-response type clears only its own field and leaves the order screen and the
        // flags alone.
        SdkStore.ResponseType.SESSION_ID -> savedSessionIdResponse = null
        SdkStore.ResponseType.LIST_OF_CARDS -> savedListOfCardsResponse = null
        SdkStore.ResponseType.BNPL_PLAN -> paymentPlanBnplResponse = null
        // Clears every response, the order screen included, plus the merchant id and the BNPL
        // flag, but keeps the payment method, the manual fields, the selected card and the card in
        // process.
        SdkStore.ResponseType.ALL_RESPONSES -> {
            savedSessionIdResponse = null; savedListOfCardsResponse = null; paymentPlanBnplResponse = null
            orderScreenState.value = null; savedMerchantId = null; bnplEnabled = false
        }
        // Also clears the payment method, the manual fields and both card selections, so scenarios
        // then returns AutoPayScenario.
        SdkStore.ResponseType.ALL -> {
            savedSessionIdResponse = null; savedListOfCardsResponse = null; paymentPlanBnplResponse = null
            paymentMethod = null; manualTool = null; selectedTool = null; pendingTool = null
            orderScreenState.value = null; savedMerchantId = null; bnplEnabled = false
        }
    } }

    override fun setManualFields(data: MerchantDataWithPurchase?) { manualTool = data }

    override fun setSelectedCard(card: OrderScreenRequestParams?) { selectedTool = card }

    override fun setMerchantId(merchantId: String?) { savedMerchantId = merchantId }

    override fun setCustomParams(linksWithTitles: Map<String, String>) {
        this.linksWithTitles.value = linksWithTitles
    }

    override fun setSessionIdResponse(response: ContentResponse<SessionIdResponseBody>) { savedSessionIdResponse = response }

    override fun setOrderScreenData(response: OrderScreenDataResponse?) { orderScreenState.value = response }

    override fun setBnplEnabled(enabled: Boolean) { bnplEnabled = enabled }

    override val manualFields: MerchantDataWithPurchase? get() = manualTool

    override fun setCardInProcess(card: OrderScreenRequestParams?) { pendingTool = card }

    override fun setListOfCardsResponse(response: ContentResponse<ListOfCardsResponseBody>) { savedListOfCardsResponse = response }

    override fun setPaymentPlanBnplResponse(paymentPlanBnplResponseBodyContentResponse: ContentResponse<PaymentPlanBnplResponseBody>) { paymentPlanBnplResponse = paymentPlanBnplResponseBodyContentResponse }

    /**
     * True once setOrderScreenData has stored a non-null response, until it is set to null or
     * reset.
     */
    override fun hasOrderData(): Boolean { return orderScreen.value != null }

    override val retryCount: Int? get() = savedRetryCount

    override val sessionIdResponse: ContentResponse<SessionIdResponseBody>? get() = savedSessionIdResponse

    override val orderScreenData: StateFlow<OrderScreenDataResponse?> get() = orderScreen

    /**
     * Null when no cards response is stored or its content is null.
     */
    override val paymentTools: List<PaymentToolInfo>? get() = savedListOfCardsResponse?.content?.paymentToolInfo

    override val paymentPlanBnpl: ContentResponse<PaymentPlanBnplResponseBody>? get() = paymentPlanBnplResponse

    /**
     * "-1" is the sentinel that sessionId returns when no session id is stored; change both
     * together.
     */
    override fun hasSession(): Boolean { return sessionId != "-1" }

    override val cardInProcess: OrderScreenRequestParams? get() = pendingTool

    /**
     * Falls back to "-1" when the response, its content or its session id is null.
     */
    override val sessionId: String
        get() = savedSessionIdResponse?.content?.sessionId ?: "-1"

    /**
     * Each read wraps the same flow in a read-only view, so every collector sees the same value.
     */
    override val customParams: StateFlow<Map<String, String>?> get() = linksWithTitles.asStateFlow()

    override val listOfCardsResponse: ContentResponse<ListOfCardsResponseBody>? get() = savedListOfCardsResponse

    override val selectedCard: OrderScreenRequestParams? get() = selectedTool

    override val merchantId: String? get() = savedMerchantId

    override val isBnplAvailable: Boolean get() = bnplEnabled
}
