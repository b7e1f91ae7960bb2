package app.payment

import spay.sdk.domain.model.request.ListOfCardsWithPurchaseRequestBody

/**
 * Parameters for getting the list of cards with a purchase.
 */
data class GetListOfCardsWithPurchaseUseCaseRequestParams(
    val authorization: String,
    val listOfCardsWithPurchaseRequestBody: ListOfCardsWithPurchaseRequestBody
)
