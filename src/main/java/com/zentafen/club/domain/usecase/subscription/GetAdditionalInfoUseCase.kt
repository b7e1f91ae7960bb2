/*
 * Fetches the additional info for one subscription id. A null result from the repository becomes
 * an IllegalArgumentException, so callers get either a non-null AdditionalInfo or an exception.
 */
package com.zentafen.club.domain.usecase.subscription

import com.zentafen.club.data.model.subscription.AdditionalInfo
import com.zentafen.club.domain.repository.SubscriptionRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary

class GetAdditionalInfoUseCase(
    private val repository: SubscriptionRepository,
) : UseCaseUnary<GetAdditionalInfoUseCase.Params, AdditionalInfo>() {

    override suspend fun execute(params: Params): AdditionalInfo {
        return repository.getAdditionalInfo(subscriptionId = params.subscriptionId)
            ?: throw IllegalArgumentException("AdditionalInfo is null")
    }

    class Params(val subscriptionId: Int)
}
