/*
 * Records one purchase of a ListPpv with its id, date and amount.
 */
package com.zentafen.club.data.model

import java.time.LocalDateTime

data class PurchasePpv(
    val id: String,
    val ppv: ListPpv,
    val purchaseDate: LocalDateTime,
    val amount: Int
) : Similarable<PurchasePpv> {

    /**
     * Identity uses only id, so a changed amount or date counts as the same item with changed
     * contents.
     */
    override fun areItemsTheSame(other: PurchasePpv) = this.id == other.id

    override fun areContentsTheSame(other: PurchasePpv) = this == other
}
