package nskobfuscated.adapters

import com.zentafen.club.data.model.subscription.SubscriptionChannel

/** The channels a subscription holds, by title. */
class ChannelsAdapter : TitleListAdapter<SubscriptionChannel>({ it.title })
