package app.payment

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext

class SPayCardsUseCase @Inject constructor(
    val sPayRepository: SPayRepository,
    val sPayStorage: PaymentStateHolder,
    val sPayDataContract: SdkStore,
    val exceptionHandler: ApiCallHandler
) : CoroutineRunner<SPayCardsParams>() {

    override suspend fun execute(params: SPayCardsParams, dispatcher: CoroutineDispatcher, isRetry: Boolean) {
        // SupervisorJob keeps a failing child from cancelling its siblings within this payment
        // start.
        withContext(dispatcher + SupervisorJob()) {
            PaymentStartLambda(
                this@SPayCardsUseCase,
                params,
                dispatcher
            ).launch()
        }
    }
}
