package nskobfuscated.ppv

import com.zentafen.club.data.model.PurchaseInfoItem
import com.zentafen.club.data.model.subscription.SubscriptionInfo

/** What buying a broadcast needs: the user's purchase of it (null when none) and the subscriptions on offer. */
data class BuyPpvInfoWrapper(
    val item: PurchaseInfoItem?,
    val products: List<SubscriptionInfo>,
)

/** The purchase lookup's result (GetBuyPpvWrapperUseCase) is the same wrapper. */
typealias PpvResult = BuyPpvInfoWrapper
