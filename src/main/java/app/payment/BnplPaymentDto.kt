/*
 * Holds a payment entry as Gson fills it from the JSON keys date, amount and currencyCode, all
 * nullable, and turns it into a BnplPayment through getValue. Equality, hashing and toString read
 * the same raw fields, so two DTOs can compare equal even if neither would pass getValue.
 */
package app.payment

import com.google.gson.annotations.SerializedName

import spay.sdk.domain.model.response.bnpl.BnplPayment

class BnplPaymentDto : ValueSupplier<BnplPayment> {
    @SerializedName("date") private var date: String? = null
    @SerializedName("amount") private var amount: Long? = null
    @SerializedName("currencyCode") private var currencyCode: String? = null

    override fun toString(): String {
        return StringBuilder().append("BnplPaymentDto(").append("date=").append(date).append(", ").append("amount=").append(amount).append(", ").append("currencyCode=").append(currencyCode).append(')').toString()
    }

    /**
     * Checks date, then amount, then currencyCode, throwing RequiredFieldException for the first
     * null, so a DTO missing both date and amount reports only date.
     */
    override fun getValue(): BnplPayment {
        val date = this.date ?: throw RequiredFieldException("date")
        val amount = this.amount ?: throw RequiredFieldException("amount")
        val currencyCode = this.currencyCode ?: throw RequiredFieldException("currencyCode")

        return BnplPayment(
            date,
            amount,
            currencyCode
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BnplPaymentDto) return false
        if (date != other.date) return false
        if (amount != other.amount) return false
        if (currencyCode != other.currencyCode) return false

        return true
    }

    /**
     * Null fields hash as 0; with all three null, 31*0+0 stays 0 at every step.
     */
    override fun hashCode(): Int {
        var result = date?.hashCode() ?: 0
        result = 31 * result + (amount?.hashCode() ?: 0)
        result = 31 * result + (currencyCode?.hashCode() ?: 0)

        return result
    }
}
