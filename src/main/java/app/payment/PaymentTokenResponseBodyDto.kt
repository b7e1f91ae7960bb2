/*
 * Gson model of the payment token response. getValue() maps it to the domain body and throws
 * RequiredFieldException when paymentToken is null; initiateBankInvoiceId may stay null.
 */
package app.payment

import com.google.gson.annotations.SerializedName

import spay.sdk.domain.model.response.PaymentTokenResponseBody

data class PaymentTokenResponseBodyDto(
    @SerializedName("paymentToken")
    private val paymentToken: String?,
    @SerializedName("initiateBankInvoiceId")
    private val initiateBankInvoiceId: String?
) : ValueSupplier<PaymentTokenResponseBody> {
    override fun getValue(): PaymentTokenResponseBody = PaymentTokenResponseBody(
        paymentToken = paymentToken ?: throw RequiredFieldException("paymentToken"),
        initiateBankInvoiceId = initiateBankInvoiceId
    )
}
