/*
 * Runs one payment-token request by purchase and reports it through the interactor's storage: a
 * loading state first, then one result unless the request is handed to BNPL. The call goes through
 * exceptionHandler, whose onException hook passes failures to handlePaymentTokenError. Branch
 * order in the when below matters, since the first match wins.
 */
package app.payment

import kotlinx.coroutines.CoroutineDispatcher
import ru.evtatia.sdk.kassa.payments.R
import spay.sdk.domain.model.response.success

internal class PaymentProcessingCoroutine(
    private val interactor: PaymentTokenUseCase,
    private val paymentParams: PaymentTokenWithPurchaseParams,
    private val dispatcher: CoroutineDispatcher,
) {

    suspend fun process() {
        interactor.storage.submitResult(
            PaymentResult.Loading(
                result = LoadingStatus(
                    text = R.string.spay_pay_loading_text.fromResource(),
                    status = "PaymentLoading"
                )
            )
        )

        val result = interactor.exceptionHandler.executeSafely(
            getHttpResponse = {
                interactor.repository.requestPaymentTokenByPurchase(
                    authorization = paymentParams.authorization,
                    body = paymentParams.paymentTokenWithPurchaseRequest
                )
            },
            onException = {
                handlePaymentTokenError(interactor, paymentParams, dispatcher)
            }
        )
        val response = result.contentResponse
        when {
            // No content response: submit the handler's outcome, or the default error if it gave
            // none.
            response == null -> {
                interactor.storage.submitResult(result.outcome ?: ErrorMapper.defaultError())
            }
            // isBnplFailed copies isProcessing, which the BNPL branch sets, so a success after an
            // earlier BNPL hand-off is flagged.
            response.isContentSuccess() -> {
                interactor.storage.submitResult(
                    PaymentResult.PayTokenResult(
                        PaymentTokenResult.Success(
                            paymentTokenResponseBody = response.content!!,
                            isBnplFailed = interactor.isProcessing
                        )
                    )
                )
            }
            // A success code without successful content is treated as an empty response.
            response.code.success() -> {
                interactor.storage.submitResult(ErrorMapper.emptyResponseError())
            }
            // A failed token request is retried via BNPL when it is enabled
            PaymentTokenUseCase.sendIfBnplEnabled(
                interactor,
                paymentParams,
                dispatcher
            ) -> {
                // Reached only when sendIfBnplEnabled, run as the branch test, returns true;
                // nothing is submitted here.
                interactor.isProcessing = true
            }
            else -> {
                // Otherwise the server's error body becomes a token error, else the empty-response
                // error.
                interactor.storage.submitResult(
                    response.errorResponse?.let { error ->
                        PaymentResult.PayTokenResult(
                            PaymentTokenResult.Error(
                                error = error
                            )
                        )
                    } ?: ErrorMapper.emptyResponseError()
                )
            }
        }
    }
}
