/*
 * Serves payment requests through SPayApi and puts a cache held by SPayDataContract in front of
 * the card list, BNPL plan and session ID calls. Each cached method first asks dataContract for a
 * stored response and returns it untouched. Only on a miss does it call api, convert the result
 * with toContentResponse, and store it when isContentSuccess holds. Payment order and payment
 * token requests skip the cache. A failed fetchInfo clears every cached response, so later reads
 * go back to the network.
 */
package app.payment

import javax.inject.Inject

import spay.sdk.domain.model.request.ListOfCardsWithOrderIdRequestBody
import spay.sdk.domain.model.request.ListOfCardsWithPurchaseRequestBody
import spay.sdk.domain.model.request.PaymentBnplPlanRequestBody
import spay.sdk.domain.model.request.PaymentOrderRequestBody
import spay.sdk.domain.model.request.PaymentTokenWithOrderIdRequestBody
import spay.sdk.domain.model.request.PaymentTokenWithPurchaseRequestBody
import spay.sdk.domain.model.request.SessionIdWithOrderIdRequestBody
import spay.sdk.domain.model.request.SessionIdWithPurchaseRequestBody
import spay.sdk.domain.model.response.ContentResponse
import spay.sdk.domain.model.response.ListOfCardsResponseBody
import spay.sdk.domain.model.response.PaymentOrderResponseBody
import spay.sdk.domain.model.response.PaymentPlanBnplResponseBody
import spay.sdk.domain.model.response.PaymentTokenResponseBody
import spay.sdk.domain.model.response.SessionIdResponseBody

import timber.log.Timber

internal class SPayRepositoryImpl @Inject constructor(
    private val api: SPayApi,
    private val dataContract: SPayDataContract
) : SpayApi {

    /**
     * Falls back to the stored order ID when none is passed and returns only the HTTP code. A
     * non-successful response empties all caches, so stale cards, plans or session IDs are not
     * reused.
     */
    override suspend fun fetchInfo(orderId: String?): ContentResponse<Nothing?> {
        val orderIdValue = orderId ?: dataContract.getOrderId()
        val correlationId = dataContract.getCorrelationId()
        val response = api.requestInfo(orderIdValue, correlationId)
        if (!response.isSuccessful) {
            dataContract.clearCachedResponses(SPayDataContract.ResponseType.ALL_RESPONSES)
        }
        return ContentResponse(httpCode = response.code())
    }

    override suspend fun getListOfCardsWithOrderId(
        orderId: String?,
        requestBody: ListOfCardsWithOrderIdRequestBody
    ): ContentResponse<ListOfCardsResponseBody> {
        // The card list cache has no key, so a stored list is returned whatever orderId or
        // requestBody is passed. The same slot is read by getListOfCardsWithPurchase.
        dataContract.getCachedListOfCards()?.let {
            Timber.i("Используем кэшированные данные")
            return it
        }
        Timber.i("Кэшированные данные отсутствуют. Обращение в сеть.")
        val response = api.requestListOfCardsWithOrderId(orderId, requestBody).toContentResponse()
        // Only successful content is stored, so an error response is returned once and the next
        // call tries the network again.
        if (response.isContentSuccess()) {
            dataContract.cacheListOfCards(response)
        }
        return response
    }

    override suspend fun getListOfCardsWithPurchase(
        sessionId: String?,
        requestBody: ListOfCardsWithPurchaseRequestBody
    ): ContentResponse<ListOfCardsResponseBody> {
        dataContract.getCachedListOfCards()?.let {
            Timber.i("Используем кэшированные данные")
            return it
        }
        Timber.i("Кэшированные данные отсутствуют. Обращение в сеть.")
        val response = api.requestListOfCardsWithPurchase(sessionId, requestBody).toContentResponse()
        // A list cached here is also returned by getListOfCardsWithOrderId.
        if (response.isContentSuccess()) {
            dataContract.cacheListOfCards(response)
        }
        return response
    }

    override suspend fun getPaymentBnplPlan(
        orderId: String?,
        requestBody: PaymentBnplPlanRequestBody
    ): ContentResponse<PaymentPlanBnplResponseBody> {
        // On a cache hit the orderId and requestBody arguments are ignored.
        dataContract.getCachedBnplPlan()?.let {
            Timber.i("Используем кэшированные данные")
            return it
        }
        Timber.i("Кэшированные данные отсутствуют. Обращение в сеть.")
        val response = api.requestPaymentBnplPlan(orderId, requestBody).toContentResponse()
        if (response.isContentSuccess()) {
            dataContract.cacheBnplPlan(response)
        }
        return response
    }

    /**
     * Not cached, so each call sends a fresh order request.
     */
    override suspend fun createPaymentOrder(
        sessionIdOrOrderId: String?,
        requestBody: PaymentOrderRequestBody
    ): ContentResponse<PaymentOrderResponseBody> {
        return api.requestPaymentOrder(sessionIdOrOrderId, requestBody).toContentResponse()
    }

    override suspend fun getPaymentTokenWithOrderId(
        sessionId: String?,
        requestBody: PaymentTokenWithOrderIdRequestBody
    ): ContentResponse<PaymentTokenResponseBody> {
        return api.requestPaymentTokenWithOrderId(sessionId, requestBody).toContentResponse()
    }

    override suspend fun getPaymentTokenWithPurchase(
        sessionId: String?,
        requestBody: PaymentTokenWithPurchaseRequestBody
    ): ContentResponse<PaymentTokenResponseBody> {
        return api.requestPaymentTokenWithPurchase(sessionId, requestBody).toContentResponse()
    }

    override suspend fun getSessionIdWithOrderId(
        orderId: String?,
        requestBody: SessionIdWithOrderIdRequestBody
    ): ContentResponse<SessionIdResponseBody> {
        // Shares one session ID slot with getSessionIdWithPurchase, so a session stored by either
        // variant is returned by both until the cache is cleared.
        dataContract.getCachedSessionId()?.let {
            Timber.i("Используем кэшированные данные")
            return it
        }
        Timber.i("Кэшированные данные отсутствуют. Обращение в сеть.")
        val response = api.requestSessionIdWithOrderId(orderId, requestBody).toContentResponse()
        if (response.isContentSuccess()) {
            dataContract.cacheSessionId(response)
        }
        return response
    }

    override suspend fun getSessionIdWithPurchase(
        recurrentParentPaymentId: String?,
        requestBody: SessionIdWithPurchaseRequestBody
    ): ContentResponse<SessionIdResponseBody> {
        dataContract.getCachedSessionId()?.let {
            Timber.i("Используем кэшированные данные")
            return it
        }
        Timber.i("Кэшированные данные отсутствуют. Обращение в сеть.")
        val response = api.requestSessionIdWithPurchase(recurrentParentPaymentId, requestBody).toContentResponse()
        if (response.isContentSuccess()) {
            dataContract.cacheSessionId(response)
        }
        return response
    }
}
