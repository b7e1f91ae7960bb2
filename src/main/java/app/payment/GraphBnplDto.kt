/*
 * Gson model of a BNPL payment schedule. getValue() turns it into the domain GraphBnpl, requiring
 * header and content and converting each payment entry.
 */
package app.payment

import com.google.gson.annotations.SerializedName

import spay.sdk.domain.model.response.bnpl.GraphBnpl

data class GraphBnplDto(
    @SerializedName("header")
    private val header: String?,
    @SerializedName("content")
    private val content: String?,
    @SerializedName("count")
    private val count: String?,
    @SerializedName("text")
    private val text: String?,
    @SerializedName("payments")
    private val payments: List<BnplPaymentDto>?
) : ValueSupplier<GraphBnpl> {
    /**
     * Throws RequiredFieldException when header or content is null. A null payments list stays
     * null, but a null element inside it fails at !!.
     */
    override fun getValue(): GraphBnpl = GraphBnpl(
        header = header ?: throw RequiredFieldException("header"),
        content = content ?: throw RequiredFieldException("content"),
        count = count,
        text = text,
        payments = payments?.map { payment: BnplPaymentDto? -> payment!!.getValue() }
    )
}
