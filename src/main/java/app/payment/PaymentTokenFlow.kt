/*
 * Requests a payment token for an order, maps the response to a PaymentResult2 and submits that
 * result to the storage. If showLoading is set, a loading state is submitted before the request
 * starts. executeSafely receives a CoroutineRunner call on the given dispatcher as its recover
 * block. When a BNPL-enabled request gets a non-success code, the flow reruns the request with
 * BNPL off through repository.execute and returns early. Both return paths return the raw
 * execution result.
 */
package app.payment

import kotlinx.coroutines.CoroutineDispatcher
import ru.evtatia.sdk.kassa.payments.R
import spay.sdk.domain.model.response.PaymentTokenResponseBody
import spay.sdk.domain.model.response.success

class PaymentTokenFlow(
    private val showLoading: Boolean,
    private val repository: PayRequestProcessor,
    private val tokenRequest: PaymentTokenParams,
    private val dispatcher: CoroutineDispatcher
) {

    suspend fun process(): Any {
        var fisrtBnplFail = false
        val loading =
            PaymentResult2.Loading(LoadingStatus(fromResource(R.string.spay_pay_loading_text), "PaymentLoading"))
        if (showLoading) repository.sPayStorage.submitAction(loading)
        val result = repository.exceptionHandler.executeSafely(
            request = {
                repository.processRequest.requestPaymentTokenByOrderId(
                    tokenRequest.authorization,
                    tokenRequest.requestBody
                )
            },
            recoverBlock = {
                CoroutineRunner.runOnDispatcher(repository, tokenRequest, dispatcher)
            }
        )

        // Resolution order: first the mapped content response, then result.outcome, and finally
        // noResponseError when both are null.
        val resultCode = result.contentResponse?.let { response ->
            if (response.isContentSuccess()) {
                // The cast requires successful content to be a PaymentTokenResponseBody; any other
                // type throws ClassCastException.
                val paymentTokenResponseBody = response.content as PaymentTokenResponseBody
                PaymentResult2.PayTokenResult(PaymentTokenResult2.Success(paymentTokenResponseBody, fisrtBnplFail))
            } else {
                // A success code paired with content that is not successful falls through to
                // defaultError.
                if (!success(response.code)) {
                    if (tokenRequest.requestBody.isBnplEnabled) {
                        fisrtBnplFail = true
                        // Retry once without BNPL after a failed BNPL token request
                        val currentRequestBody = tokenRequest.requestBody.copy(isBnplEnabled = false)
                        val newRequestValue = tokenRequest.copy(requestBody = currentRequestBody)
                        repository.execute(newRequestValue, dispatcher, false)
                        // This return skips the submitAction below, so nothing is submitted here
                        // for the failed BNPL attempt.
                        return result
                    } else {
                        // An Error result carries the server's errorResponse; when there is none,
                        // defaultError is used instead.
                        response.errorResponse?.let {
                            PaymentResult2.PayTokenResult(PaymentTokenResult2.Error(it))
                        } ?: ErrorMapper.defaultError()
                    }
                } else ErrorMapper.defaultError()
            }
        } ?: result.outcome ?: ErrorMapper.noResponseError()
        repository.sPayStorage.submitAction(resultCode)
        return result
    }
}
