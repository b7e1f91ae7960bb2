/*
 * Payment method parameter whose value is the sealed PaymentMethod's paramName. A null method is
 * stored as the string "null".
 */
package com.zentafen.club.data.model.analytics.params

import com.zentafen.club.data.model.subscription.CardType

private const val SBP_PARAM = "sbp"

private const val NO_LINKED_METHOD_PARAM = "no_linked_method"

class PaymentMethodParam(paymentMethod: PaymentMethod?) :
    BaseAnalyticsParam<String>(paymentMethod?.paramName.toString()) {

    sealed class PaymentMethod(val paramName: String) {

        data object SBP : PaymentMethod(SBP_PARAM)

        data object NoLinkedMethod : PaymentMethod(NO_LINKED_METHOD_PARAM)

        /**
         * A card reports its CardType name lowercased, so each card type gets its own value.
         * cardType is private but still counts in data-class equality.
         */
        data class Card(private val cardType: CardType) :
            PaymentMethod(cardType.name.lowercase())
    }

    override val paramTitle: EventParamTitle = EventParamTitle.PAYMENT_METHOD
}
