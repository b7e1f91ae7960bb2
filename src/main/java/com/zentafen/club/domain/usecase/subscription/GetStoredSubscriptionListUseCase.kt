/*
 * Returns the subscriptions the repository has stored, turning a null result into an empty list so
 * callers never receive null.
 */
package com.zentafen.club.domain.usecase.subscription

import com.zentafen.club.data.model.subscription.SubscriptionInfo
import com.zentafen.club.domain.repository.SubscriptionRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import nskobfuscated.params.NoParams

class GetStoredSubscriptionListUseCase(
    private val subscriptionRepository: SubscriptionRepository,
) : UseCaseUnary<NoParams, List<SubscriptionInfo>>() {

    override suspend fun execute(params: NoParams): List<SubscriptionInfo> {
        // To the caller, a null stored list and an empty one look the same.
        return subscriptionRepository.getStoredSubscriptions() ?: emptyList()
    }

}
