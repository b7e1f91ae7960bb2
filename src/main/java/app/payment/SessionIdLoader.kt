/*
 * Requests a session id for an order and reports progress and the outcome to the use case's
 * storage instead of a flow. It submits a loading status showing the merchant name and runs the
 * call through the exception handler. The retry hands the same use case, params and dispatcher to
 * CoroutineRunner. The response is mapped to a PaymentResult2 and submitted, and on success
 * whether BNPL is enabled is recorded.
 */
package app.payment

import kotlinx.coroutines.CoroutineDispatcher
import spay.sdk.SPaySdkApp
import spay.sdk.domain.model.response.SessionIdResponseBody

internal class SessionIdLoader(
    private val context: PaymentUseCase,
    private val params: SessionIdRequestParams,
    private val dispatcher: CoroutineDispatcher,
) {

    suspend fun load(): ApiCallHandler.HandledData<SessionIdResponseBody> {
        val sdkApp = SPaySdkApp.instance
        // Emit loading status
        context.storage.submitAction(
            PaymentResult2.Loading(LoadingStatus(
                loadingText = UiMessage.Text(text = sdkApp.config?.merchantConfig?.name.orEmpty()),
                name = "TransitionToBankLoading"
            ))
        )

        // Execute request
        val result = context.exceptionHandler.executeSafely(
            request = { context.repository.requestSessionIdByOrderId(
                authorization = params.authorization,
                sessionIdRequestBody = params.sessionIdWithOrderIdRequestBody
            ) },
            retry = { CoroutineRunner.runOnDispatcher(context,params,dispatcher) }
        )

        // Process result directly
        val finalResult = if (result.contentResponse != null) {
            if (result.contentResponse.isContentSuccess) {
                val content: SessionIdResponseBody = result.contentResponse.content!!
                // A missing isBnplEnabled flag counts as not selected.
                context.bnplHandler.isSelected = content.isBnplEnabled ?: false
                PaymentResult2.SessionIdResult(result = content)
            } else if (result.contentResponse.isError) {
                PaymentResult2.ApiErrorResult(result.contentResponse.errorResponse!!)
            } else {
                ErrorMapper.mapUnknown()
            }
        } else {
            result.outcome ?: ErrorMapper.mapException()
        }

        context.storage.submitAction(finalResult)
        // Returns the raw handled data, not the mapped result submitted above.
        return result
    }
}
