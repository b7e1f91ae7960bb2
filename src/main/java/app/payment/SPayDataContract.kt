/*
 * Declares the state of one payment that the view models share: the merchant's order data, the
 * session and server answers held as ContentResponse values, the chosen card request and the one
 * in process, and flags. Properties are read-only here, and each one changes only through its set
 * or update method. Only orderScreenData and customParams are StateFlows that push changes to
 * collectors; the rest are read on demand.
 */
package app.payment

import kotlinx.coroutines.flow.StateFlow
import spay.sdk.domain.model.Scenarios
import spay.sdk.domain.model.response.ContentResponse
import spay.sdk.domain.model.response.ListOfCardsResponseBody
import spay.sdk.domain.model.response.OrderScreenDataResponse
import spay.sdk.domain.model.response.PaymentPlanBnplResponseBody
import spay.sdk.domain.model.response.PaymentToolInfo
import spay.sdk.domain.model.response.SessionIdResponseBody

/** What the SDK keeps of one payment: the merchant's order, the server's answers, the screens' data. */
interface SPayDataContract {
    val orderId: String
    val paymentMethodInfo: MerchantDataWithOrderId?
    val scenarios: Scenarios
    val manualFields: MerchantDataWithPurchase?
    val retryCount: Int?
    val sessionIdResponse: ContentResponse<SessionIdResponseBody>?
    val orderScreenData: StateFlow<OrderScreenDataResponse?>
    val paymentTools: List<PaymentToolInfo>?
    val paymentPlanBnpl: ContentResponse<PaymentPlanBnplResponseBody>?
    val cardInProcess: OrderScreenRequestParams?
    val sessionId: String
    val customParams: StateFlow<Map<String, String>?>
    val listOfCardsResponse: ContentResponse<ListOfCardsResponseBody>?
    val selectedCard: OrderScreenRequestParams?
    val merchantId: String?
    val isBnplAvailable: Boolean
    /**
     * setSessionIdResponse, setListOfCardsResponse and setPaymentPlanBnplResponse accept only a
     * non-null response. setOrderScreenData, the merchant data setters, setMerchantId and the two
     * card setters accept null.
     */
    fun updateRetryCount(retryCount: Int)
    fun setPaymentMethodInfo(data: MerchantDataWithOrderId?)
    fun resetByResponse(type: SdkStore.ResponseType)
    fun setManualFields(data: MerchantDataWithPurchase?)
    fun setSelectedCard(card: OrderScreenRequestParams?)
    fun setMerchantId(merchantId: String?)
    fun setCustomParams(linksWithTitles: Map<String, String>)
    fun setSessionIdResponse(response: ContentResponse<SessionIdResponseBody>)
    fun setOrderScreenData(response: OrderScreenDataResponse?)
    fun setBnplEnabled(enabled: Boolean)
    fun setCardInProcess(card: OrderScreenRequestParams?)
    fun setListOfCardsResponse(response: ContentResponse<ListOfCardsResponseBody>)
    fun setPaymentPlanBnplResponse(paymentPlanBnplResponseBodyContentResponse: ContentResponse<PaymentPlanBnplResponseBody>)
    fun hasOrderData(): Boolean
    fun hasSession(): Boolean
}
