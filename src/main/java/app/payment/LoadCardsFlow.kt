/*
 * Loads the user's card list and reports progress to a flow collector. It emits a Loading status,
 * calls the repository through the exception handler, then emits one result mapped from the
 * response.
 */
package app.payment

import kotlinx.coroutines.flow.FlowCollector
import ru.evtatia.sdk.kassa.payments.R
import spay.sdk.domain.model.response.ListOfCardsResponseBody

class LoadCardsFlow(
    val repository: GetListOfCardsWithPurchaseUseCase,
    val request: ListOfCardsRequestParams
) {
    suspend operator fun invoke(collector: FlowCollector<PaymentResult>) {
        collector.emit(
            PaymentResult.Loading(
                LoadingStatus(
                    text = R.string.spay_get_list_of_cards_loading_text.fromResource(),
                    tag = "ListOfCardsLoading"
                )
            )
        )

        val response = repository.exceptionHandler.safeApiCall({
            repository.sPayRepository.getListOfCards(request.authorization, request.requestBody)
        }, null)

        val contentResponse = response.contentResponse
        // When content is present, success yields the card list, an error yields the API error,
        // and anything else yields an unexpected-response error.
        val result = if (contentResponse != null) {
            when {
                contentResponse.isContentSuccess() -> PaymentResult.ListOfCardsResult(
                    contentResponse.content!! as ListOfCardsResponseBody
                )
                contentResponse.isError() -> PaymentResult.ApiErrorResult(
                    contentResponse.errorResponse!!
                )
                else -> ErrorMapper.unexpectedResponseError()
            }
        } else {
            // No response at all: use the outcome the handler produced
            response.outcome ?: ErrorMapper.unknownError()
        }
        // Collectors see Loading before this final result, and they see exactly one result per
        // call.
        collector.emit(result)
    }
}
