/*
 * Starts the card payment flow. execute switches to the given dispatcher and launches
 * PaymentStartLambda with this use case's dependencies, the params and that same dispatcher.
 */
package app.payment

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class SPayCardsUseCase @Inject constructor(
    val sPayRepository: SPayRepository,
    val sPayStorage: PaymentStateHolder,
    val sPayDataContract: SdkStore,
    val exceptionHandler: ApiCallHandler
) : CoroutineRunner<SPayCardsParams>() {

    override suspend fun execute(params: SPayCardsParams, dispatcher: CoroutineDispatcher, isRetry: Boolean) {
        withContext(dispatcher) {
            PaymentStartLambda(
                this@SPayCardsUseCase,
                params,
                dispatcher
            ).launch()
        }
    }
}
