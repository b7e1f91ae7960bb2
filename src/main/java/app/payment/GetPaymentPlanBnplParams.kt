/*
 * Holds the authorization value and the BNPL plan request body; toString labels its output with
 * the longer GetPaymentPlanBnplUseCaseRequestParams name.
 */
package app.payment

import spay.sdk.domain.model.request.PaymentBnplPlanRequestBody

data class GetPaymentPlanBnplParams(
    val authorization: String,
    val paymentPlanBnplRequestBody: PaymentBnplPlanRequestBody
) {

    override fun toString(): String {
        return "GetPaymentPlanBnplUseCaseRequestParams(authorization=$authorization, paymentPlanBnplRequestBody=$paymentPlanBnplRequestBody)"
    }
}
