/*
 * Groups the authorization value and the card-list request body into one parameter object that
 * compares and hashes by both fields, so two requests with the same values count as equal.
 */
package app.payment

import spay.sdk.domain.model.request.ListOfCardsWithOrderIdRequestBody

/**
 * Параметры запроса для загрузки списка карт
 */
internal class ListOfCardsRequestParams(
    val authorization: String,
    /** Тело запроса */
    val listOfCardsWithOrderIdRequestBody: ListOfCardsWithOrderIdRequestBody
) {

    /**
     * Checks identity first, then type, then authorization, then the body using the body's own
     * equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other == null || other !is ListOfCardsRequestParams) return false

        if (authorization != other.authorization) return false
        if (listOfCardsWithOrderIdRequestBody != other.listOfCardsWithOrderIdRequestBody) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the usual 31 multiplier over both field hashes, so equal objects always get equal
        // hashes.
        var result = authorization.hashCode()
        result = 31 * result + listOfCardsWithOrderIdRequestBody.hashCode()
        return result
    }

    override fun toString(): String {
        return "GetListOfCardsWithOrderIdUseCaseRequestParams(authorization=$authorization, listOfCardsWithOrderIdRequestBody=$listOfCardsWithOrderIdRequestBody)"
    }
}
