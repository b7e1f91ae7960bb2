/*
 * Statuses a Transaction can hold; Transaction groups them into failed and approved sets.
 */
package com.zentafen.club.data.model

enum class TransactionStatus {
    PENDING,
    INIT,
    IN_QUEUE,
    WAIT_HANDLING,
    APPROVED,
    DECLINED,
    CANCELLED,
    WARNING,
    ERROR
}
