/*
 * Fetches the session id on the IO dispatcher through the view model's data contract, builds a
 * FakeBankAuthData from the response's state and nonce, and publishes it to the view model's
 * mutable session state.
 */
package app.payment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import spay.sdk.domain.model.FakeBankAuthData

internal class FetchFakeBankAuthData(private val viewModel: FakeBankAuthViewModel) {
    suspend fun fetch() {
        val fetchSessionIdResult = withContext(Dispatchers.IO) {
            viewModel.restoreSessionIdUseCase.sPayDataContract.fetchSessionId()
        }
        // A null result or null content leaves state and nonce null, but the object is still built
        // and published.
        val sessionIdResponse = fetchSessionIdResult?.content
        // The last two fields keep their default values.
        val fakeData = FakeBankAuthData(
            true,
            sessionIdResponse?.state,
            sessionIdResponse?.nonce,
            "E9604229-C3CC-D584-070A-DE59D36A78C3",
        )
        viewModel.mutableSessionState.value = fakeData
    }
}
