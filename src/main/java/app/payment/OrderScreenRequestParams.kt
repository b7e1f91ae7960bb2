package app.payment

import spay.sdk.domain.model.request.ListOfCardsWithOrderIdRequestBody
import spay.sdk.domain.model.request.ListOfCardsWithPurchaseRequestBody
import spay.sdk.domain.model.request.PaymentBnplPlanRequestBody

/** The requests behind the order screen: the cards (by order id or by purchase) and the BNPL plan. */
data class OrderScreenRequestParams(
    val authorization: String,
    val listOfCardsWithOrderIdRequestBody: ListOfCardsWithOrderIdRequestBody? = null,
    val listOfCardsWithPurchaseRequestBody: ListOfCardsWithPurchaseRequestBody? = null,
    val paymentPlanBnplRequestBody: PaymentBnplPlanRequestBody? = null,
)
