package nskobfuscated.channel

import com.zentafen.club.data.model.ChannelLive
import nskobfuscated.subscription.RequiredTelecastSubscription

/** A channel's live stream with the subscription that would open it (null when it is open or nameless). */
data class ChannelAccess(
    val channel: ChannelLive,
    val requiredSubscription: RequiredTelecastSubscription?,
)
