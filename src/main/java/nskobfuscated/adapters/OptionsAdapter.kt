package nskobfuscated.adapters

import com.zentafen.club.data.model.subscription.SubscriptionOption

/** The options a subscription holds, by name. */
class OptionsAdapter : TitleListAdapter<SubscriptionOption>({ it.name })
