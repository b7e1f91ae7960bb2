/*
 * Groups the optional request bodies for an order screen call with a required authorization
 * string; any of the three bodies may be left out and defaults to null.
 */
package app.payment

import spay.sdk.domain.model.request.ListOfCardsWithOrderIdRequestBody
import spay.sdk.domain.model.request.ListOfCardsWithPurchaseRequestBody
import spay.sdk.domain.model.request.PaymentBnplPlanRequestBody

data class OrderScreenInteractorRequestParams(
    val listOfCardsWithOrderIdRequestBody: ListOfCardsWithOrderIdRequestBody? = null,
    val listOfCardsWithPurchaseRequestBody: ListOfCardsWithPurchaseRequestBody? = null,
    val paymentPlanBnplRequestBody: PaymentBnplPlanRequestBody? = null,
    val authorization: String,
)
