/*
 * Enumerates the two accepted payment method kinds.
 */
package com.zentafen.club.data.model

enum class PaymentType {
    BANK_CARD,
    SBP
}
