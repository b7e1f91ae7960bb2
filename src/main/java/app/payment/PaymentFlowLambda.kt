/*
 * Wraps one payment-order request as a suspend function returning the handler's HandledData. The
 * default implementation can show a loading state first, then sends the order through the view
 * model's repository inside executeSafely and passes any content response to handleResponse. On a
 * timeout it asks the view model for a retry and falls back to Idle when none is granted. Any
 * other outcome is stored, or a default error when the outcome is null.
 */
package app.payment

import kotlinx.coroutines.CoroutineDispatcher
import ru.evtatia.sdk.kassa.payments.R

fun interface PaymentFlowLambda {
    suspend operator fun invoke(): ApiCallHandler.HandledData

    class DefaultPaymentFlowLambda(
        private val showLoading: Boolean,
        private val viewModel: SPayResponseHandler,
        private val request: OrderRequest,
        private val dispatcher: CoroutineDispatcher
    ) : PaymentFlowLambda {

        override suspend fun invoke(): ApiCallHandler.HandledData {
            if (showLoading) {
                viewModel.storage.updateState(
                    PaymentResult2.Loading(
                        textResource = LoadingStatus(
                            TextValue.fromResource(R.string.spay_pay_loading_text),
                            "PaymentLoading",
                        ),
                    ),
                )
            }

            // Retry goes through runOnDispatcher with the same request and dispatcher rather than
            // re-invoking this lambda.
            val result = viewModel.exceptionHandler.executeSafely(
                request = { viewModel.repository.createPaymentOrder(request.authorization, request.requestBody) },
                retry = { viewModel.runOnDispatcher(request, dispatcher) },
            )

            result.contentResponse?.also { response ->
                viewModel.handleResponse(request, dispatcher, response)
            } ?: result.outcome.let { outcome ->
                when (outcome !is PaymentResult2.TimeoutError) {
                    true -> {
                        viewModel.storage.updateState(
                            outcome
                                ?: ErrorMapper.defaultError(),
                        )
                    }

                    else -> {
                        if (!viewModel.tryAcquireRetry(request, dispatcher)) {
                            viewModel.storage.updateState(PaymentResult2.PayResult(ApiResult.Idle))
                        }
                    }
                }
            }

            return result
        }
    }
}
