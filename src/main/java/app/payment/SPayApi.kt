/*
 * Retrofit interface for the payment backend. Each endpoint is a suspend call that returns the raw
 * Response, so callers check the status and body themselves. Session ID, payment token and card
 * list each come in an order-ID variant and a purchase variant; both variants post to the same
 * path with a different body type. Every call except remote config sends an Authorization header.
 */
package app.payment

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

import spay.sdk.SPayConfig
import spay.sdk.domain.model.request.ListOfCardsWithOrderIdRequestBody
import spay.sdk.domain.model.request.ListOfCardsWithPurchaseRequestBody
import spay.sdk.domain.model.request.PaymentBnplPlanRequestBody
import spay.sdk.domain.model.request.PaymentOrderRequestBody
import spay.sdk.domain.model.request.PaymentTokenWithOrderIdRequestBody
import spay.sdk.domain.model.request.PaymentTokenWithPurchaseRequestBody
import spay.sdk.domain.model.request.SessionIdWithOrderIdRequestBody
import spay.sdk.domain.model.request.SessionIdWithPurchaseRequestBody

interface SPayApi {

    @POST("sessionId")
    suspend fun requestSessionIdByOrderId(
        @Header("Authorization") authorization: String,
        @Body sessionIdWithOrderIdRequestBody: SessionIdWithOrderIdRequestBody
    ): Response<SessionIdResponseDto>

    @POST("sessionId")
    suspend fun requestSessionIdByPurchase(
        @Header("Authorization") authorization: String,
        @Body sessionIdWithPurchaseRequestBody: SessionIdWithPurchaseRequestBody
    ): Response<SessionIdResponseDto>

    /**
     * Both token variants return PaymentTokenResponseBodyDto, whose getValue() rejects a missing
     * paymentToken.
     */
    @POST("paymentToken")
    suspend fun requestPaymentTokenByOrderId(
        @Header("Authorization") authorization: String,
        @Body paymentTokenWithOrderIdRequestBody: PaymentTokenWithOrderIdRequestBody
    ): Response<PaymentTokenResponseBodyDto>

    @POST("paymentToken")
    suspend fun requestPaymentTokenByPurchase(
        @Header("Authorization") authorization: String,
        @Body paymentTokenWithPurchaseRequestBody: PaymentTokenWithPurchaseRequestBody
    ): Response<PaymentTokenResponseBodyDto>

    @POST("listCards")
    suspend fun listCardsByOrderId(
        @Header("Authorization") authorization: String,
        @Body listOfCardsWithOrderIdRequestBody: ListOfCardsWithOrderIdRequestBody
    ): Response<ListOfCardsResponseBodyDto>

    @POST("listCards")
    suspend fun listCardsByPurchase(
        @Header("Authorization") authorization: String,
        @Body listOfCardsWithPurchaseRequestBody: ListOfCardsWithPurchaseRequestBody
    ): Response<ListOfCardsResponseBodyDto>

    /**
     * The BNPL plan has a single variant, unlike the session, token and card endpoints.
     */
    @POST("paymentPlanBnpl")
    suspend fun requestBnplPlan(
        @Header("Authorization") authorization: String,
        @Body paymentBnplPlanRequestBody: PaymentBnplPlanRequestBody
    ): Response<PaymentPlanBnplResponseBodyDto>

    @POST("paymentOrder")
    suspend fun createPaymentOrder(
        @Header("Authorization") authorization: String,
        @Body paymentOrderRequestBody: PaymentOrderRequestBody
    ): Response<PaymentOrderResponseDto>

    /**
     * Returns SPayConfig directly, without the DTO layer the other endpoints use.
     */
    @GET("remoteConfigAndroid")
    suspend fun getRemoteConfig(): Response<SPayConfig>

    /**
     * Sends the session ID as a query parameter. The Unit body means only the HTTP status carries
     * the outcome.
     */
    @GET("sessionStatus")
    suspend fun getSessionStatus(
        @Header("Authorization") authorization: String,
        @Query("sessionId") sessionId: String
    ): Response<Unit>
}
