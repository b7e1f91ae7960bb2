/*
 * Sends an order through the API and turns the response code into a payment state in storage.
 * execute makes the call on the given dispatcher inside the exception handler. handleResponse maps
 * 200 to Loading and 400 to an Error that carries the response's error body. Any other code goes
 * to tryAcquireRetry, which runs execute again until the instance's retry limit is spent, and then
 * Idle is stored.
 */
package app.payment

import java.net.HttpURLConnection.HTTP_BAD_REQUEST
import java.net.HttpURLConnection.HTTP_OK

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

import spay.sdk.domain.model.response.ContentResponse

internal class SPayResponseHandler @Inject constructor(
    private val sPayRepository: SpayApi,
    private val sPayStorage: SPayStorage,
    private val exceptionHandler: ApiCallHandler,
) : AsyncCoroutineRunner<OrderRequest>() {

    /**
     * Counts retries across every execute call on this instance, not per request.
     */
    private var retryCount = 0

    private suspend fun handleResponse(request: OrderRequest, dispatcher: CoroutineDispatcher, response: ContentResponse) {
        when (response.code) {
            HTTP_OK -> {
                // Установить состояние загрузки
                sPayStorage.updateState(PaymentResult.PayResult(ApiResult.Loading))
            }
            HTTP_BAD_REQUEST -> {
                // Отправить ошибку
                sPayStorage.updateState(PaymentResult.PayResult(ApiResult.Error(response.errorResponse)))
            }
            else -> {
                // With MAX_RETRIES at 3, a run of responses that are neither 200 nor 400 sends the
                // order four times before Idle is stored.
                val retryAvailable = tryAcquireRetry(request, dispatcher)
                if (!retryAvailable) {
                    sPayStorage.updateState(PaymentResult.PayResult(ApiResult.Idle))
                }
            }
        }
    }

    // Повторяет запрос, пока не исчерпан лимит попыток
    suspend fun tryAcquireRetry(request: OrderRequest, dispatcher: CoroutineDispatcher): Boolean = if (retryCount < MAX_RETRIES) {
        // The count rises before the nested execute, so that call already sees this retry as used.
        retryCount++
        execute(request, dispatcher, true)
        true
    } else {
        false
    }

    override suspend fun execute(request: OrderRequest, dispatcher: CoroutineDispatcher, isRetry: Boolean) {
        withContext(dispatcher) {
            exceptionHandler.handleApi({
                val response = sPayRepository.sendOrder(
                    order = request.order,
                    invoiceId = request.invoiceId,
                    authCode = request.authCode,
                )
                return@handleApi handleResponse(request, dispatcher, response)
            }, onFail = {})
        }
    }

    companion object {
        private const val MAX_RETRIES = 3
    }
}
