/*
 * Enumerates the four payment states from pending to succeeded or canceled.
 */
package com.zentafen.club.data.model

enum class PaymentStatus {
    PENDING,
    WAITING_FOR_CAPTURE,
    SUCCEEDED,
    CANCELED
}
