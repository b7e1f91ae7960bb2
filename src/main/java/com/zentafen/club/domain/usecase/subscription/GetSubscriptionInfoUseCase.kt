/*
 * Streams the subscription list from two merged sources: a one-shot cloud fetch that saves its
 * result before emitting it, and the repository's stored-subscriptions flow with nulls dropped.
 * distinctUntilChanged then drops any list equal to the one just emitted.
 */
package com.zentafen.club.domain.usecase.subscription

import com.zentafen.club.data.model.subscription.SubscriptionInfo
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import com.zentafen.club.domain.repository.SubscriptionRepository
import com.zentafen.club.domain.usecase.base.UseCaseStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge

class GetSubscriptionInfoUseCase(
    private val subscriptionRepository: SubscriptionRepository,
) : UseCaseStream<GetSubscriptionInfoUseCase.Params, List<SubscriptionInfo>>() {

    override fun createFlow(params: Params): Flow<List<SubscriptionInfo>> {
        val cloudDataFlow = flow {
            // Cloud failures are swallowed; the stored list still reaches the collector
            runCatching {
                val data = subscriptionRepository.getSubscriptionList()
                // The list is saved before it is emitted, so the stored copy is updated even if
                // the collector never takes the value.
                subscriptionRepository.saveSubscriptions(data)
                emit(data)
            }
        }

        // buffer(1) lets the cloud branch emit one list ahead of the collector without suspending.
        return merge(
            cloudDataFlow.buffer(1),
            subscriptionRepository.getStoredSubscriptionsFlow().filterNotNull()
        ).distinctUntilChanged()
    }

    object Params
}
