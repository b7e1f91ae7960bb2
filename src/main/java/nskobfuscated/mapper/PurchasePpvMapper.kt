/*
 * Returns the purchase it is given, unchanged.
 */
package nskobfuscated.mapper

import com.zentafen.club.data.model.PurchasePpv

class PurchasePpvMapper {
    fun map(purchase: PurchasePpv): PurchasePpv = purchase
}
