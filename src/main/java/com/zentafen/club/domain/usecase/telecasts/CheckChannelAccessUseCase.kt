/*
 * Builds a ChannelAccess for one channel. It loads the channel from the repository and, only when
 * a subscription lookup is needed, asks GetRequiredTelecastSubscriptionUseCase which subscription
 * would unlock the channel's telecast.
 */
package com.zentafen.club.domain.usecase.telecasts

import com.zentafen.club.domain.repository.ChannelRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import kotlinx.coroutines.delay
import nskobfuscated.channel.ChannelAccess

class CheckChannelAccessUseCase(
    private val channelRepository: ChannelRepository,
    private val requiredSubscriptionUseCase: GetRequiredTelecastSubscriptionUseCase
) : UseCaseUnary<CheckChannelAccessUseCase.Params, ChannelAccess>() {

    override suspend fun execute(params: Params): ChannelAccess {
        // When withDelay is true, the call suspends for FAKE_DELAY (1000 ms) before the channel is
        // loaded.
        if (params.withDelay)
            delay(FAKE_DELAY)

        val channel = channelRepository.getChannel(params.channelId)
        // A required subscription is only looked up for a named channel the user has no access to
        val requiredSubs = if (channel.name.isEmpty() || channel.access.isGranted) {
            null
        } else {
            // The telecast's subscription ids are passed on. The result's requiredSubscription can
            // still be null if the user already holds each of those subscriptions.
            requiredSubscriptionUseCase.execute(GetRequiredTelecastSubscriptionUseCase.Params(channel.telecast.subscriptionIds))
        }

        return ChannelAccess(
            channel = channel,
            requiredSubscription = requiredSubs
        )
    }

    data class Params(val channelId: Int, val withDelay: Boolean)

    companion object {
        private const val FAKE_DELAY = 1000L
    }
}
