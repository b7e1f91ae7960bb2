/*
 * Asks the purchase repository to cancel the given transaction and catches any Exception it
 * throws. On failure, the exception message is reported to analytics as an ErrorEvent and the
 * exception is logged at debug level, so callers always get Unit.
 */
package com.zentafen.club.domain.usecase.purchase

import com.zentafen.club.data.model.analytics.events.ErrorEvent
import com.zentafen.club.domain.repository.PurchaseRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import com.zentafen.club.managers.analytics.AnalyticsManager
import timber.log.Timber

class SignalYookassaSuccessUseCase(
    private val purchaseRepository: PurchaseRepository,
    private val analyticsManager: AnalyticsManager,
) : UseCaseUnary<SignalYookassaSuccessUseCase.Params, Unit>() {

    override suspend fun execute(parameters: Params) {
        try {
            purchaseRepository.cancelTransaction(transactionId = parameters.transactionId)
        } catch (e: Exception) {
            // e.message can be null, so the ErrorEvent may carry no text.
            analyticsManager.trackEvent(ErrorEvent(e.message))
            Timber.d(e)
        }
    }

    class Params(
        val transactionId: Int,
    )
}
