package app.payment

import kotlinx.coroutines.flow.FlowCollector
import ru.evtatia.sdk.kassa.payments.R
import spay.sdk.domain.model.response.PaymentPlanBnplResponseBody

/**
 * Builds the "Get BNPL plan" request flow:
 *  1. Emit `PaymentResult2.Loading` with the common loading status.
 *  2. Request the plan through the safe-call handler.
 *  3. Emit one of:
 *     - `PaymentResult2.BnplResult(body)` for a successful response with content;
 *     - `PaymentResult2.ApiErrorResult(error)` for an error response;
 *     - `ErrorMapper.unexpectedResponseError()` for any other response;
 *     - the handler's own result, or `ErrorMapper.defaultError()`, when there is no response.
 */
class BnplPlanFlowCollector(
    private val repository: GetPaymentPlanBnplUseCase,
    private val params: GetPaymentPlanBnplParams
) {

    /**
     * Always emits exactly two values: the loading state first, then one result.
     */
    suspend operator fun invoke(collector: FlowCollector<PaymentResult2>) {
        // Step 1 — common loading state.
        collector.emit(
            PaymentResult2.Loading(
                LoadingStatus(
                    text = UiMessageFactory.fromResource(R.string.spay_empty_string),
                    loadingType = "CommonLoading"
                )
            )
        )

        // Step 2 — fire the repository call.
        val safeCall = repository.exceptionHandler.executeSafely(
            primaryCall = {
                repository.sPayRepository.requestBnplPlan(
                    authorization = params.authorization,
                    requestBody = params.requestBody
                )
            },
            fallbackCall = null
        )

        // Step 3 — map the outcome onto the appropriate PaymentResult2.
        val out = safeCall.contentResponse?.let { response ->
            when {
                // A content-success response is mapped first, so a response that also reports an
                // error still counts as success here.
                response.isContentSuccess() -> {
                    // The cast assumes the repository returns plan content; any other content type
                    // throws here.
                    val body = response.getContent() as PaymentPlanBnplResponseBody
                    PaymentResult2.BnplResult(responseBody = body)
                }
                response.isError() -> {
                    // The non-null assertion relies on an error response always carrying an error
                    // body.
                    PaymentResult2.ApiErrorResult(apiErrorResponse = response.getErrorResponse()!!)
                }
                else -> ErrorMapper.unexpectedResponseError()
            }
        } ?: (safeCall.outcome ?: ErrorMapper.defaultError())

        collector.emit(out)
    }
}
