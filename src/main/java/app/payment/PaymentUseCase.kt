package app.payment

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext

class PaymentUseCase @Inject constructor(
    private val sPayRepository: SpayApi,
    private val sPayStorage: PaymentStateHolder,
    private val bnplHandler: PaymentFlags,
    private val exceptionHandler: ApiCallHandler
): CoroutineRunner<SessionIdRequestParams>() {

    /**
     * SupervisorJob keeps a failing child from cancelling its siblings or the caller's job.
     */
    override suspend fun execute(parameters: SessionIdRequestParams, dispatcher: CoroutineDispatcher, isRequestsSequenceEnabled: Boolean) {
        withContext(dispatcher + SupervisorJob()) {
            SessionIdLoader(this@PaymentUseCase, parameters, dispatcher)
        }
    }
}
