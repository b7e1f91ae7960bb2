/*
 * Assembles one subscription with the optional data its screen needs. The subscription comes from
 * the params or from the list use case, which also stores the whole list. Extra info and PPV
 * broadcasts are fetched only when the subscription's flags ask for them. A failure in either
 * fetch is logged at debug level and leaves that field null instead of failing the call.
 */
package com.zentafen.club.domain.usecase.subscription

import com.zentafen.club.data.model.subscription.AdditionalInfo
import com.zentafen.club.data.model.subscription.SubscriptionInfo
import com.zentafen.club.data.model.subscription.SubscriptionInfoWrapper
import com.zentafen.club.domain.usecase.base.UseCaseUnary

class GetSubscriptionWrapperUseCase(
    private val getAdditionalInfoUseCase: GetAdditionalInfoUseCase,
    private val getSubscriptionBroadcastsUseCase: GetSubscriptionBroadcastsUseCase,
    private val getSubscriptionListWithErrorUseCase: GetSubscriptionListWithErrorUseCase,
) : UseCaseUnary<GetSubscriptionWrapperUseCase.Params, SubscriptionInfoWrapper>() {

    override suspend fun execute(param: Params): SubscriptionInfoWrapper {
        // A supplied subscriptionInfo wins and subscriptionId is then ignored. Otherwise the full
        // list is built, and either its first entry or the entry with the matching id is used.
        // When nothing is found, a Throwable is thrown.
        val subscription = if (param.subscriptionInfo != null) {
            param.subscriptionInfo
        } else {
            val sublist = getSubscriptionListWithErrorUseCase.execute(Unit)
            if (param.subscriptionId == null) {
                sublist.firstOrNull()
            } else {
                sublist.find { it.id == param.subscriptionId }
            }
        } ?: throw Throwable("result is null")

        var additionalInfo: AdditionalInfo? = null

        // Fetched only when at least one of these three flags is set; otherwise additionalInfo
        // stays null.
        if (subscription.showChannels || subscription.showSportEvents || subscription.showOptions) {
            try {
                additionalInfo =
                    getAdditionalInfoUseCase.execute(
                        GetAdditionalInfoUseCase.Params(
                            subscription.id
                        )
                    )
            } catch (t: Throwable) {
                timber.log.Timber.d(t)
            }
        }

        // Without showPpv the broadcast call is skipped entirely and ppvList is null.
        if (!subscription.showPpv) {
            return SubscriptionInfoWrapper(
                subscriptionInfo = subscription,
                additionalInfo = additionalInfo,
                ppvList = null,
            )
        }

        val broadcastSublist = try {
            getSubscriptionBroadcastsUseCase.execute(
                GetSubscriptionBroadcastsUseCase.Params(subscription.id)
            )
        } catch (t: Throwable) {
            timber.log.Timber.d(t)
            null
        }

        return SubscriptionInfoWrapper(
            subscriptionInfo = subscription,
            additionalInfo = additionalInfo,
            ppvList = broadcastSublist
        )

    }

    /**
     * When subscriptionInfo is non-null, no list is loaded and subscriptionId has no effect.
     */
    class Params(
        val subscriptionId: Int?,
        val subscriptionInfo: SubscriptionInfo?,
    )
}
