/*
 * Declares a use case taking ListOfCardsRequestParams and yielding a Flow of PaymentResult.
 */
package app.payment

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class PaymentFlowUseCase @Inject constructor(
    private val sPayRepository: SpayApi,
    private val exceptionHandler: ApiCallHandler
): RequestUseCase<ListOfCardsRequestParams, Flow<PaymentResult>>() {}
