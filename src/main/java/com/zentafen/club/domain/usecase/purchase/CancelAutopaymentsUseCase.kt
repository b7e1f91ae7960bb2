/*
 * Takes a subscription, sends its id to purchaseRepository.purchaseProduct and hands the same
 * SubscriptionInfo back. The result therefore mirrors the input rather than any state read from
 * the repository afterwards.
 */
package com.zentafen.club.domain.usecase.purchase

import com.zentafen.club.data.model.subscription.SubscriptionInfo
import com.zentafen.club.domain.repository.PurchaseRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary

class CancelAutopaymentsUseCase(
    private val purchaseRepository: PurchaseRepository,
) : UseCaseUnary<CancelAutopaymentsUseCase.Params, SubscriptionInfo>() {

    data class Params(
        val subscriptionInfo: SubscriptionInfo,
    )

    override suspend fun execute(params: Params): SubscriptionInfo {
        purchaseRepository.purchaseProduct(productId = params.subscriptionInfo.id)
        return params.subscriptionInfo
    }
}
