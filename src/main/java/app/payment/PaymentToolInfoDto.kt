/*
 * Converts a Gson-parsed payment tool record into the domain PaymentToolInfo. Every field is
 * nullable, so a missing JSON key yields null rather than a parsing failure. getValue then
 * enforces which fields the domain requires.
 */
package app.payment

import com.google.gson.annotations.SerializedName

import spay.sdk.domain.model.response.PaymentToolInfo

data class PaymentToolInfoDto(
    @SerializedName("productName")
    private val productName: String?,

    @SerializedName("paymentId")
    private val paymentId: Int?,

    @SerializedName("priorityCard")
    private val priorityCard: Boolean?,

    @SerializedName("paymentSourceType")
    private val paymentSourceType: String?,

    @SerializedName("financialProductId")
    private val financialProductId: String?,

    @SerializedName("cardNumber")
    private val cardNumber: String?,

    @SerializedName("paymentSystemType")
    private val paymentSystemType: String?,

    @SerializedName("cardLogoUrl")
    private val cardLogoUrl: String?
) : ValueSupplier<PaymentToolInfo> {

    /**
     * productName, paymentId, priorityCard and paymentSourceType are required and checked in that
     * order, so the first one missing names the RequiredFieldException. The four card-related
     * fields may stay null.
     */
    override fun getValue(): PaymentToolInfo = PaymentToolInfo(
            productName = productName ?: throw RequiredFieldException("productName"),
            paymentId = paymentId ?: throw RequiredFieldException("paymentId"),
            priorityCard = priorityCard ?: throw RequiredFieldException("priorityCard"),
            paymentSourceType = paymentSourceType ?: throw RequiredFieldException("paymentSourceType"),
            financialProductId = financialProductId,
            cardNumber = cardNumber,
            paymentSystemType = paymentSystemType,
            cardLogoUrl = cardLogoUrl
        )
}
