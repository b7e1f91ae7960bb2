package nskobfuscated.mapper

import com.zentafen.club.data.model.CardInfo
import com.zentafen.club.data.model.PaymentType
import com.zentafen.club.data.model.PaymentTypeInfo
import com.zentafen.club.data.model.PaymentTypes
import com.zentafen.club.data.remote.response.ApiPaymentType
import com.zentafen.club.data.remote.response.ApiPaymentTypes

/** The user's saved ways to pay; a way without id is left out, one of an unknown kind has no type. */
class PaymentTypesMapper {
    fun map(api: ApiPaymentTypes?): PaymentTypes = PaymentTypes(
        api?.payments?.mapNotNull { payment ->
            val id = payment.id ?: return@mapNotNull null
            PaymentTypeInfo(
                id = id,
                type = when (payment.type) {
                    ApiPaymentType.BANK_CARD -> PaymentType.BANK_CARD
                    ApiPaymentType.SBP -> PaymentType.SBP
                    null -> null
                },
                cardInfo = payment.cardInfo?.let { CardInfo(it.cardNumber, 0) },
            )
        }
    )
}
