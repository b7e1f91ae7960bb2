/*
 * Lists three kinds of payment alert, with no extra data or parceling.
 */
package com.zentafen.club.data.model.subscription

enum class PaymentAlertType {
    PAYMENT,
    UPGRADE,
    FREE
}
