/*
 * Pairs an authorization string with a purchase request body, with equality and hashing based on
 * both fields.
 */
package app.payment

import spay.sdk.domain.model.request.PaymentTokenWithPurchaseRequestBody

internal class PaymentTokenWithPurchaseParams(
    @JvmField public val authorization: String,
    @JvmField public val paymentTokenWithPurchaseRequest: PaymentTokenWithPurchaseRequestBody,
) {
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is PaymentTokenWithPurchaseParams) return false

        if (authorization != other.authorization) return false

        if (paymentTokenWithPurchaseRequest != other.paymentTokenWithPurchaseRequest) return false

        return true
    }

    /**
     * Computes 31 times the authorization hash plus the body hash, over the same fields that
     * equals compares; for the two methods to agree, the body's own equals and hashCode must be
     * consistent with each other.
     */
    public override fun hashCode(): Int {
        var result = authorization.hashCode()
        result = 31 * result + paymentTokenWithPurchaseRequest.hashCode()
        return result
    }

    /**
     * The printed name is GetPaymentTokenWithPurchaseUseCaseRequestParams rather than this class's
     * name.
     */
    public override fun toString(): String = "GetPaymentTokenWithPurchaseUseCaseRequestParams(" +
            "authorization=" + authorization + ", " + "paymentTokenWithPurchaseRequest=" +
            paymentTokenWithPurchaseRequest + ')'
}
