/*
 * Payment transaction record whose status is sorted into outcome flags: isFailed covers four
 * error-type statuses and isApproved only APPROVED, so any other status leaves both flags false.
 */
package com.zentafen.club.data.model

import com.zentafen.club.data.model.subscription.Offer

data class Transaction(
    val id: Int,
    val status: TransactionStatus,
    val offer: Offer?,
    val amount: Double?
) {
    /**
     * DECLINED, CANCELLED, WARNING and ERROR count as failed. For example, PENDING gives false
     * here and in isApproved.
     */
    val isFailed: Boolean
    get() {
        return status == TransactionStatus.DECLINED
                || status == TransactionStatus.CANCELLED
                || status == TransactionStatus.WARNING
                || status == TransactionStatus.ERROR
    }

    val isApproved: Boolean
        get() {
            return status == TransactionStatus.APPROVED
        }

    private val isUpcoming: Boolean
        get() {
            return status == TransactionStatus.PENDING
                    || status == TransactionStatus.INIT
                    || status == TransactionStatus.IN_QUEUE
                    || status == TransactionStatus.WAIT_HANDLING
        }
}
