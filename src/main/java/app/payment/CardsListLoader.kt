/*
 * Produces a cold flow that fetches the list of cards for an order. It emits a loading status
 * first, then runs the request through the use case's exception handler and emits one final
 * PaymentResult2. Retry is null, so a lost connection gives a NoInternetConnectionError with
 * nothing to retry.
 */
package app.payment

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import ru.evtatia.sdk.kassa.payments.R
import spay.sdk.domain.model.response.ListOfCardsResponseBody

class CardsListLoader(
    private val context: PaymentFlowUseCase,
    private val params: ListOfCardsRequestParams,
) {

    fun load(): Flow<PaymentResult2> = flow {
        // Emit loading status
        emit(PaymentResult2.Loading(LoadingStatus(
            loadingText = fromResource(R.string.spay_get_list_of_cards_loading_text),
            name = "ListOfCardsLoading"
        )))

        // Execute request
        val result = context.exceptionHandler.executeSafely(
            request = { context.repository.listCardsByOrderId(
                authorization = params.authorization,
                listOfCardsRequestBody = params.requestBody
            ) },
            retry = null
        )

        // Process result and emit
        val finalResult = if (result.contentResponse != null) {
            // Success is checked before isError, so a response flagged as both counts as success.
            // A response that is neither maps to the unknown error.
            if (result.contentResponse.isContentSuccess) {
                val content: ListOfCardsResponseBody = result.contentResponse.content!!
                PaymentResult2.ListOfCardsResult(result = content)
            } else if (result.contentResponse.isError) {
                PaymentResult2.ApiErrorResult(result.contentResponse.errorResponse!!)
            } else {
                ErrorMapper.mapUnknown()
            }
        } else {
            // With no content response, executeSafely has always set outcome, so mapException here
            // only keeps the emitted value non-null.
            result.outcome ?: ErrorMapper.mapException()
        }

        emit(finalResult)
    }
}
