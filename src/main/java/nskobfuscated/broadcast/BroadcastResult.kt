package nskobfuscated.broadcast

import com.zentafen.club.data.model.Ppv
import com.zentafen.club.data.model.subscription.SubscriptionInfo
import nskobfuscated.chat.ChatUrl

/** A broadcast as its card shows it: the broadcast, the user's subscriptions, its chat, whether signed in. */
data class BroadcastResult(
    val ppv: Ppv,
    val subscriptionList: List<SubscriptionInfo>,
    val chatUrl: ChatUrl?,
    val isLogin: Boolean,
)
