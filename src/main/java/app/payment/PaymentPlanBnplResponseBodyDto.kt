/*
 * Gson maps the BNPL plan keys onto private nullable fields, and getValue converts them to
 * PaymentPlanBnplResponseBody, with the nested button and graph DTOs converted through their
 * value.
 */
package app.payment

import com.google.gson.annotations.SerializedName
import spay.sdk.domain.model.response.PaymentPlanBnplResponseBody

data class PaymentPlanBnplResponseBodyDto internal constructor(
    @SerializedName("buttonBnpl")
    private val buttonBnpl: ButtonBnplDto?,
    @SerializedName("offerUrl")
    private val offerUrl: String?,
    @SerializedName("offerText")
    private val offerText: String?,
    @SerializedName("isBnplEnabled")
    private val isBnplEnabled: Boolean?,
    @SerializedName("graphBnpl")
    private val graphBnpl: GraphBnplDto?,
) : ValueSupplier<PaymentPlanBnplResponseBody> {
    /**
     * Only isBnplEnabled is required: a null or absent key throws RequiredFieldException, while
     * false is valid and passes through. The other fields may be null.
     */
    override fun getValue(): PaymentPlanBnplResponseBody = PaymentPlanBnplResponseBody(
            buttonBnpl?.value,
            offerUrl,
            offerText,
            isBnplEnabled ?: throw RequiredFieldException("isBnplEnabled"),
            graphBnpl?.value,
        )
}
