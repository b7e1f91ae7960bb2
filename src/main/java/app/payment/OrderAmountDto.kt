/*
 * Maps the Gson-read amount and currency code to the domain OrderAmount.
 */
package app.payment

import com.google.gson.annotations.SerializedName
import spay.sdk.domain.model.response.OrderAmount

data class OrderAmountDto(
    @SerializedName("amount") private val amount: Int?,
    
    @SerializedName("currency") private val currency: String?,
) : ValueSupplier<OrderAmount> {
    override fun getValue(): OrderAmount = OrderAmount(
        amount = amount,
        currency = currency?.let {
            // Code "643" becomes "₽" and any other code becomes an empty string. A null currency
            // stays null.
            when (it) {
                "643" -> "₽"
                else -> ""
            }
        }
    )
}
