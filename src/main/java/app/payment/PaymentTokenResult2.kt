/*
 * Result of a payment-token request: either a success carrying the response body and whether BNPL
 * failed, or an error wrapping the API error.
 */
package app.payment

import spay.sdk.domain.model.response.PaymentTokenResponseBody
import spay.sdk.domain.model.response.SPayApiError

sealed class PaymentTokenResult2 {
    data class Success(
        val paymentTokenResponseBody: PaymentTokenResponseBody,
        val isBnplFailed: Boolean,
    ) : PaymentTokenResult2()

    data class Error(val SPayApiError: SPayApiError) : PaymentTokenResult2()
}
