/*
 * Declares a request use case that takes card-list request parameters and yields a nullable flow
 * of payment results.
 */
package app.payment

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

internal class PaymentFlowUseCase2 @Inject constructor(
    private val sPayRepository: SpayApi,
    private val exceptionHandler: ApiCallHandler,
) : RequestUseCase<ListOfCardsRequestParams2, Flow<PaymentResult2?>?>()
