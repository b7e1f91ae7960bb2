/*
 * Starts session id loading: execute switches to the given dispatcher and builds a SessionIdLoader
 * from this use case, the parameters and that dispatcher.
 */
package app.payment

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class PaymentUseCase @Inject constructor(
    private val sPayRepository: SpayApi,
    private val sPayStorage: PaymentStateHolder,
    private val bnplHandler: PaymentFlags,
    private val exceptionHandler: ApiCallHandler
): CoroutineRunner<SessionIdRequestParams>() {

    override suspend fun execute(parameters: SessionIdRequestParams, dispatcher: CoroutineDispatcher, isRequestsSequenceEnabled: Boolean) {
        // The loader is created on the given dispatcher rather than on the caller's context.
        withContext(dispatcher) {
            SessionIdLoader(this@PaymentUseCase, parameters, dispatcher)
        }
    }
}
