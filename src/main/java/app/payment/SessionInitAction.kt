/*
 * Requests a session id for a purchase and reports progress through the view model's storage:
 * run() submits a bank-loading state, calls the API via the exception handler with runOnDispatcher
 * as its retry-with-refresh step, maps the response to a state, submits that state and returns the
 * raw execution.
 */
package app.payment

import kotlinx.coroutines.CoroutineDispatcher
import spay.sdk.SPaySdkApp
import spay.sdk.domain.model.response.SessionIdResponseBody

internal class SessionInitAction(
    private val viewModel: PaymentViewModel,
    private val params: SessionIdWithPurchaseParams,
    private val dispatcher: CoroutineDispatcher,
) {
    suspend fun run(): ApiCallHandler.HandledData<*> {
        // Falls back to empty text when the SDK or merchant config is missing.
        val action = BillingStateGroup.TransitionToBankLoading(
            LoadingStatus(
                UiMessage.Text(
                    SPaySdkApp.getInstance().config?.merchantConfig?.value ?: ""
                ),
                "TransitionToBankLoading"
            )
        )

        viewModel.sPayStorage.submitAction(action)
        val execution = viewModel.exceptionHandler.executeSafely(
            apiCall = {
                viewModel.sPayRepository.requestSessionIdByPurchase(
                    params.authorization,
                    params.requestBody
                )
            },
            reTryWithRefresh = {
                runOnDispatcher(viewModel, params, dispatcher)
            }
        )
        // A missing body falls back to the handler's outcome, or an empty-response error when that
        // is null too.
        val outcome = when (execution.contentResponse) {
            null -> execution.outcome ?: ErrorMapper.emptyResponseError()

            else -> when {
                execution.contentResponse.isContentSuccess() -> {
                    val sessionResponse = execution.contentResponse.content!! as SessionIdResponseBody
                    // BNPL selection follows the response flag; null counts as false.
                    viewModel.bnplHandler.isSelected = sessionResponse.isBnplEnabled == true
                    BillingStateGroup.SessionIdByPurchase(sessionResponse)
                }
                execution.contentResponse.isError() ->
                    BillingStateGroup.ApiError(execution.contentResponse.errorResponse!!)


                else -> ErrorMapper.unexpectedResponseError()
            }
        }
        viewModel.sPayStorage.submitAction(outcome)
        return execution
    }
}
