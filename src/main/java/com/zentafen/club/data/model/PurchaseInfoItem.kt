/*
 * Links an integer id to nullable purchase details.
 */
package com.zentafen.club.data.model

data class PurchaseInfoItem(
    val id: Int,
    val purchaseInfo: PurchaseInfo?
)
