/*
 * Requests a payment token as a coroutine runner. execute switches to the given dispatcher and
 * hands the input and the repeat flag to runPaymentProcessing. sendIfBnplEnabled runs execute once
 * more with BNPL turned off and marked as a repeated call, and returns whether it did so.
 */
package app.payment

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class PaymentTokenUseCase @Inject constructor(
    private val sPayRepository: SpayApi,
    private val sPayStorage: SPayStorage,
    private val exceptionHandler: ApiCallHandler,
) : CoroutineRunner<PaymentTokenWithPurchaseParams, PaymentTokenUseCaseData>() {
    private var isProcessing = false

    // Если BNPL включён, повторяет запрос с выключенным BNPL.
    private suspend fun sendIfBnplEnabled(
        params: PaymentTokenWithPurchaseParams,
        dispatcher: CoroutineDispatcher
    ): Boolean {
        // Returns false without sending anything when BNPL is already off, so this method never
        // resends a request that already has BNPL off.
        if (params.paymentTokenWithPurchaseRequest.isBnplEnabled.not())
            return false

        val originalRequest =
            params.paymentTokenWithPurchaseRequest.copy(isBnplEnabled = false) // важно!
        val newRunnerInput = PaymentTokenWithPurchaseParams(params.authorization, originalRequest)
        // Second call
        execute(newRunnerInput, dispatcher, true)
        return true
    }

    override suspend fun execute(
        input: PaymentTokenWithPurchaseParams,
        dispatcher: CoroutineDispatcher,
        isRepeatedCall: Boolean,
    ) {
        withContext(dispatcher) {
            runPaymentProcessing(input, dispatcher, isRepeatedCall)
        }
    }
}
