/*
 * invoke goes through the base class's execute rather than calling createFlow directly, and the
 * flow it returns is typed as Resource values wrapping the stored list.
 */
package nskobfuscated.subscriptions

import com.zentafen.club.data.model.subscription.SubscriptionInfo
import com.zentafen.club.domain.repository.SubscriptionRepository
import com.zentafen.club.domain.usecase.base.UseCaseStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import nskobfuscated.params.NoParams
import nskobfuscated.state.Resource

/** The subscriptions kept on the device, again at each change; nothing while none were stored. */
class GetStoredSubscriptionsFlowUseCase(
    private val subscriptionRepository: SubscriptionRepository
) : UseCaseStream<NoParams, List<SubscriptionInfo>>() {
    /**
     * filterNotNull drops null emissions from the repository, so collectors only see real lists.
     * An empty list still passes through.
     */
    override fun createFlow(params: NoParams): Flow<List<SubscriptionInfo>> =
        subscriptionRepository.getStoredSubscriptionsFlow().filterNotNull()

    operator fun invoke(params: NoParams): Flow<Resource<List<SubscriptionInfo>>> = execute(params)
}
