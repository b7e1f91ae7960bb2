/*
 * Wraps a suspending API call so that failures come back as data. The caller gets a HandledData
 * that holds either the raw ContentResponse or a ready PaymentResult2 outcome. Loaders call
 * executeSafely, read contentResponse first and fall back to outcome.
 */
package app.payment

import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.coroutines.cancellation.CancellationException
import spay.sdk.domain.model.response.ContentResponse

class ApiCallHandler {

    suspend fun <T> executeSafely(
        request: suspend () -> ContentResponse<T>,
        retry: (suspend () -> Unit)?
    ): HandledData<T> {
        // Turns every failure but cancellation into a result; a cancellation is rethrown so the
        // calling coroutine cancels.
        return try {
            val result = request()
            // A 404 needs errorResponse to be set. If it is null, the !! throws, and the generic
            // catch below maps that to mapException.
            if (result.code == 404) {
                HandledData(outcome = PaymentResult2.SPayApiError(result.errorResponse!!))
            } else {
                HandledData(contentResponse = result)
            }
        } catch (e: UnknownHostException) {
            // Only an unknown host puts the caller's retry into the outcome; a timeout carries
            // none.
            HandledData(outcome = PaymentResult2.NoInternetConnectionError(retry))
        } catch (e: SocketTimeoutException) {
            HandledData(outcome = PaymentResult2.TimeoutException())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            HandledData(outcome = ErrorMapper.mapException())
        }
    }

    /**
     * On success only contentResponse is set, and on a handled failure only outcome is set.
     */
    data class HandledData<T>(
        val contentResponse: ContentResponse<T>? = null,
        val outcome: PaymentResult2? = null
    )
}
