package nskobfuscated.mapper

import com.zentafen.club.data.model.PaymentType

/** The backend's names of the ways to pay. */
class PaymentTypeMapper {
    fun getPaymentTypes() = PaymentTypes

    object PaymentTypes {
        val typeMap: Map<PaymentType, String> = mapOf(PaymentType.BANK_CARD to "bank_card", PaymentType.SBP to "sbp")
    }
}
