/*
 * Use case turning PaymentFlowParams into a Flow of BillingStateGroup, built with SpayApi and
 * ApiCallHandler.
 */
package app.payment

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

internal class GetPaymentFlowUseCase @Inject constructor(
    private val sPayRepository: SpayApi,
    private val exceptionHandler: ApiCallHandler,
) : UseCase<PaymentFlowParams, Flow<BillingStateGroup>>()
