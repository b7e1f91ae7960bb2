/*
 * Gson fills orderId and status from the named keys, and getValue passes both, null or not, into a
 * PaymentOrderResponseBody.
 */
package app.payment

import com.google.gson.annotations.SerializedName
import spay.sdk.domain.model.response.PaymentOrderResponseBody

data class PaymentOrderResponseDto(
    @SerializedName("orderId") private val orderId: String?,
    @SerializedName("status") private val status: String?,
) : ValueSupplier<PaymentOrderResponseBody> {
    override fun getValue() = PaymentOrderResponseBody(orderId, status)
}
