/*
 * Creates a payment for an offer, with an optional ppvId, and bundles the returned transaction id
 * with the flag from CheckWebViewEnabledUseCase into a CreatePaymentOutcome.
 */
package com.zentafen.club.domain.usecase.purchase

import com.zentafen.club.domain.repository.PurchaseRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import com.zentafen.club.domain.usecase.chat.CheckWebViewEnabledUseCase
import nskobfuscated.params.NoParams
import nskobfuscated.payment.CreatePaymentOutcome

class CreatePaymentUseCase(
    private val purchaseRepository: PurchaseRepository,
    private val checkWebViewEnabledUseCase: CheckWebViewEnabledUseCase,
) : UseCaseUnary<CreatePaymentUseCase.Params, CreatePaymentOutcome>() {

    data class Params(
        val offerId: Int,
        val paymentToken: String,
        val ppvId: Int?,
    )

    override suspend fun execute(params: Params): CreatePaymentOutcome {
        val transactionId = purchaseRepository.createPayment(
            offerId = params.offerId,
            paymentToken = params.paymentToken,
            ppvId = params.ppvId
        )

        /**
         * The web view check runs only after createPayment returns. If the payment call throws,
         * the flag is never read and no outcome is built.
         */
        return CreatePaymentOutcome(transactionId, checkWebViewEnabledUseCase.execute(NoParams))
    }
}
