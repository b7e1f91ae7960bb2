/*
 * Runs UserRepository.getPurchaseInfo as a unary use case, passing the product ids through and
 * returning its list unchanged.
 */
package com.zentafen.club.domain.usecase

import com.zentafen.club.data.model.PurchaseInfoItem
import com.zentafen.club.domain.repository.UserRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary

/** The user's purchases of the given broadcasts (only those with purchase data). */
class GetPurchaseInfoItemUseCase(
    private val userRepository: UserRepository,
) : UseCaseUnary<GetPurchaseInfoItemUseCase.PurchaseInfoItemParams, List<PurchaseInfoItem>>() {

    /**
     * The broadcasts' product ids, passed on in the order given.
     */
    data class PurchaseInfoItemParams(val productIds: List<String>)

    override suspend fun execute(params: PurchaseInfoItemParams): List<PurchaseInfoItem> =
        userRepository.getPurchaseInfo(params.productIds)
}
