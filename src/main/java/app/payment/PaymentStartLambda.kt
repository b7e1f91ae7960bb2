package app.payment

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import spay.sdk.SPaySdkApp
import ru.evtatia.sdk.kassa.payments.R

/**
 * Submits a loading state when a payment stream begins. Then either submits an active
 * session status after a short delay, or fetches the data and submits the resulting status.
 */
class PaymentStartLambda(
    private val viewModel: SPayCardsUseCase,
    private val params: GetSessionStatusRequest,
    private val dispatcher: CoroutineDispatcher
) {

    suspend operator fun invoke() {
        // The authorized-and-SDK-flow check is evaluated here and again below; both must agree, or
        // the loading type shown will not match the branch taken.
        val loading = if (viewModel.dataContract.isAuthorized() && viewModel.dataContract.isSdkFlowEnabled()) {
            // Common loading overlay while the data is fetched.
            LoadingStatus(UiMessageFactory.fromResource(R.string.spay_empty_string), "CommonLoading")
        } else {
            // Transition-to-bank loading overlay with the configured text.
            val bankName = SPaySdkApp.getInstance().config?.bankInfo()?.bankName().orEmpty()
            LoadingStatus(UiMessage.Text(bankName), "TransitionToBankLoading")
        }

        // Loading is submitted before any branch, so every path reports loading first and a final
        // status after it.
        viewModel.storage.submitAction(PaymentResult2.Loading(loading))

        // When not authorized or the SDK flow is off, no fetch happens: the status is always
        // Active after 500 ms.
        if (!(viewModel.dataContract.isAuthorized() && viewModel.dataContract.isSdkFlowEnabled())) {
            // Short pause before reporting the active session status.
            delay(500L)
            viewModel.storage.submitAction(
                PaymentResult2.SessionStatusResult(
                    sessionStatus = SessionState.Active
                )
            )
            // Response type is set only after the Active status has been submitted on this path.
            viewModel.dataContract.setResponseType(ResponseType.ALL_RESPONSES)
            return
        }

        // Fetch through the safe-call handler, with the dispatcher-based call as fallback.
        val safeCall = viewModel.exceptionHandler.executeSafely(
            primaryCall = { viewModel.repository.fetchInfo(params.authorization) },
            fallbackCall = { CoroutineRunner.runOnDispatcher(viewModel, params, dispatcher) }
        )

        val response = safeCall.contentResponse
        val outcome = if (response != null) {
            // A successful response with no cards, or with a null card list, still yields Active;
            // only success plus at least one card yields Idle.
            if (response.isSuccess() && !viewModel.dataContract.getCards().isNullOrEmpty()) {
                PaymentResult2.SessionStatusResult(sessionStatus = SessionState.Idle)
            } else {
                PaymentResult2.SessionStatusResult(sessionStatus = SessionState.Active)
            }
        } else {
            // With no response, the handler's own outcome is used; defaultError covers the case
            // where it gave none.
            safeCall.outcome ?: ErrorMapper.defaultError()
        }

        viewModel.storage.submitAction(outcome)
    }
}
