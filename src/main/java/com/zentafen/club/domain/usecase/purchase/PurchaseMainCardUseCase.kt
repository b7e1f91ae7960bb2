/*
 * Pays for an offer with the main card through the purchase repository, then wraps the
 * repository's answer in a PurchaseResult whose second constructor argument is always false.
 */
package com.zentafen.club.domain.usecase.purchase

import com.zentafen.club.data.model.PaymentType
import com.zentafen.club.domain.repository.PurchaseRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import nskobfuscated.payment.CreatePaymentOutcome as PurchaseResult

class PurchaseMainCardUseCase(
    private val purchaseRepository: PurchaseRepository,
) : UseCaseUnary<PurchaseMainCardUseCase.Params, PurchaseResult>() {

    override suspend fun execute(parameters: Params): PurchaseResult {
        // All four Params fields are passed by name to payMainCard; a null ppvId or paymentType is
        // forwarded as it is.
        val purchaseCardResult = purchaseRepository.payMainCard(
            offerId = parameters.offerId,
            paymentTypeId = parameters.paymentTypeId,
            paymentType = parameters.paymentType,
            ppvId = parameters.ppvId,
        )
        return PurchaseResult(purchaseCardResult, false)
    }

    data class Params(
        val offerId: Int,
        val paymentTypeId: String,
        val ppvId: Int?,
        val paymentType: PaymentType?,
    )
}
