package nskobfuscated.mapper

import com.zentafen.club.data.model.PurchaseInfoItem

/** A broadcast's purchase; one the user has not bought (no purchase info) is left out. */
class PurchaseInfoMapper {
    fun map(item: PurchaseInfoItem): PurchaseInfoItem? = item.takeIf { it.purchaseInfo != null }
}
