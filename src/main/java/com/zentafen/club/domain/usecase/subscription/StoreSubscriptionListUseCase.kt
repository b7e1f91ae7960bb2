/*
 * Persists an already built subscription list by passing it to the repository's saveSubscriptions.
 * GetSubscriptionListWithErrorUseCase calls it with the list it is about to return.
 */
package com.zentafen.club.domain.usecase.subscription

import com.zentafen.club.data.model.subscription.SubscriptionInfo
import com.zentafen.club.domain.repository.SubscriptionRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary

class StoreSubscriptionListUseCase(
    private val subscriptionRepository: SubscriptionRepository,
) : UseCaseUnary<StoreSubscriptionListUseCase.Params, Unit>() {

    override suspend fun execute(param: Params) {
        subscriptionRepository.saveSubscriptions(param.subscriptions)
    }

    data class Params(
        val subscriptions: List<SubscriptionInfo>,
    )
}
