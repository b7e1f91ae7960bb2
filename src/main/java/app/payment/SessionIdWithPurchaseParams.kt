/*
 * Holds the authorization string and request body for a session id with purchase call.
 */
package app.payment

import spay.sdk.domain.model.request.SessionIdWithPurchaseRequestBody

data class SessionIdWithPurchaseParams(
    val authorization: String,
    val sessionIdWithPurchaseRequestBody: SessionIdWithPurchaseRequestBody,
) {
    /**
     * Prints under a different class name than the data class and shows authorization in full.
     */
    override fun toString(): String {
        return "GetSessionIdWithPurchaseUseCaseRequestParams(authorization=$authorization, " +
                "sessionIdWithPurchaseRequestBody=$sessionIdWithPurchaseRequestBody)"
    }
}
