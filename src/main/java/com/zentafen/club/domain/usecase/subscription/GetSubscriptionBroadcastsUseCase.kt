/*
 * Fetches the broadcasts a subscription unlocks by handing the subscription's id straight to the
 * broadcasts repository.
 */
package com.zentafen.club.domain.usecase.subscription

import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.domain.repository.BroadcastsRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary

/** The broadcasts a subscription gives access to. */
class GetSubscriptionBroadcastsUseCase(
    private val broadcastsRepository: BroadcastsRepository,
) : UseCaseUnary<GetSubscriptionBroadcastsUseCase.Params, List<ListPpv>>() {
    /**
     * The subscription id is passed as the product id, and the repository's list is returned
     * unchanged.
     */
    override suspend fun execute(params: Params): List<ListPpv> =
        broadcastsRepository.getBroadcastListByProductId(params.subscriptionId)

    data class Params(val subscriptionId: Int)
}
