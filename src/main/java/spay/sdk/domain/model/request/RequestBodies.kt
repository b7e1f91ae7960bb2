/*
 * Plain data classes, one per request body, with no logic of their own. The session-id, card-list
 * and payment-token requests each come in two shapes. The two shapes differ only in whether the
 * order is named by an orderId string or by a MerchantDataWithPurchase.Purchase. The pay-in-parts
 * plan and the order payment have an orderId shape only. merchantLogin is nullable in every body,
 * and sessionId in every body that has one.
 */
package spay.sdk.domain.model.request

import app.payment.MerchantDataWithPurchase

// Request bodies of the bank's payment server, as the SDK's view models and SPayApi send them.

data class SessionIdWithOrderIdRequestBody(val clientId: String, val merchantLogin: String?, val orderId: String)

/**
 * Same fields as SessionIdWithOrderIdRequestBody, with the purchase in place of the order id.
 */
data class SessionIdWithPurchaseRequestBody(
    val clientId: String,
    val merchantLogin: String?,
    val purchase: MerchantDataWithPurchase.Purchase,
)

data class ListOfCardsWithOrderIdRequestBody(
    val responseType: String,
    val clientId: String,
    val sessionId: String?,
    val scope: String,
    val merchantLogin: String?,
    val orderId: String,
)

/**
 * Here the purchase is held in a field named content, not purchase as in the other purchase
 * shapes.
 */
data class ListOfCardsWithPurchaseRequestBody(
    val responseType: String,
    val clientId: String,
    val sessionId: String?,
    val scope: String,
    val merchantLogin: String?,
    val content: MerchantDataWithPurchase.Purchase,
)

/**
 * Its fields match ListOfCardsWithOrderIdRequestBody one for one.
 */
data class PaymentBnplPlanRequestBody(
    val responseType: String,
    val clientId: String,
    val sessionId: String?,
    val scope: String,
    val merchantLogin: String?,
    val orderId: String,
)

data class PaymentTokenWithOrderIdRequestBody(
    val sessionId: String?,
    val deviceInfo: String,
    val paymentId: Int,
    val merchantLogin: String?,
    val orderId: String,
    val partPayment: Boolean,
)

data class PaymentTokenWithPurchaseRequestBody(
    val sessionId: String?,
    val deviceInfo: String,
    val paymentId: Int,
    val merchantLogin: String?,
    val purchase: MerchantDataWithPurchase.Purchase,
    val partPayment: Boolean,
)

/**
 * additionalInfo has no default, so a caller with nothing extra must still pass a map, an empty
 * one.
 */
data class PaymentOrderRequestBody(
    val rqUid: String,
    val merchantLogin: String?,
    val orderId: String,
    val paymentToken: String,
    val language: String?,
    val additionalInfo: Map<String, String>,
)
