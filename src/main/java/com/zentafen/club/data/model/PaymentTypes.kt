/*
 * Wraps a possibly null list of payment methods.
 */
package com.zentafen.club.data.model

data class PaymentTypes(
    val payments: List<PaymentTypeInfo>?
)
