package spay.sdk.api

/** What the merchant app is told about a payment it started. */
sealed class PaymentResult {
    class Success : PaymentResult()
    class Processing : PaymentResult()
    data class Error(val error: MerchantError) : PaymentResult()
}

/** Why a payment or a token request failed. */
sealed class MerchantError(open val description: String) {
    data class SPayApiError(override val description: String) : MerchantError(description)
    data class TimeoutException(override val description: String) : MerchantError(description)
    data class UnexpectedError(override val description: String) : MerchantError(description)
}

/** The answer to a request for a payment token. */
sealed class PaymentTokenResult {
    data class Success(val paymentToken: String) : PaymentTokenResult()
    data class Error(val error: MerchantError) : PaymentTokenResult()
}
