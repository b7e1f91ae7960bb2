/*
 * Picks one of the two card-list request bodies in the order screen params and wraps the matching
 * use case in a cold flow. It then runs a coroutine scope block with the params, that flow, this
 * loader and the IO dispatcher. Bad input is logged and stored in SPayStorage as the default error
 * state instead of being thrown.
 */
package app.payment

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.flow

import spay.sdk.domain.model.request.ListOfCardsWithOrderIdRequestBody
import spay.sdk.domain.model.request.ListOfCardsWithPurchaseRequestBody

import timber.log.Timber

class BnplCardsLoader @Inject constructor(
    val getListOfCardsWithOrderIdUseCase: GetListOfCardsWithOrderIdUseCase,
    val getListOfCardsWithPurchaseUseCase: GetListOfCardsWithPurchaseUseCase,
    val getPaymentPlanBnplUseCase: GetPaymentPlanBnplUseCase,
    val sPayStorage: SPayStorage,
    val sPayDataContract: SPayDataContract
) {
    suspend fun loadCards(
        params: OrderScreenRequestParams,
        ioDispatcher: CoroutineDispatcher
    ) {
        val listOfCardsWithOrderIdRequestBody = params.listOfCardsWithOrderIdRequestBody
        val listOfCardsWithPurchaseRequestBody = params.listOfCardsWithPurchaseRequestBody
        // With neither body set there is nothing to request, so the default error is stored and no
        // flow is built.
        if (listOfCardsWithOrderIdRequestBody == null && listOfCardsWithPurchaseRequestBody == null) {
            Timber.e("${ListOfCardsWithOrderIdRequestBody::class.java} and ${ListOfCardsWithPurchaseRequestBody::class.java} is null")
            sPayStorage.setState(ErrorMapper.defaultError())
            return
        }
        // Both bodies set is rejected the same way, so callers must supply exactly one.
        if (listOfCardsWithOrderIdRequestBody != null && listOfCardsWithPurchaseRequestBody != null) {
            Timber.e("${ListOfCardsWithOrderIdRequestBody::class.java} and ${ListOfCardsWithPurchaseRequestBody::class.java} both are not null")
            sPayStorage.setState(ErrorMapper.defaultError())
            return
        }
        // Exactly one body is set here; the purchase body is used when there is no order id body
        val getCardsFlow = listOfCardsWithOrderIdRequestBody?.let {
            // The flow builder is cold: no card request runs until something collects the flow.
            flow(
                CardsListLoader(
                    getListOfCardsWithOrderIdUseCase,
                    ListOfCardsRequestParams(params.authorization, it),
                    null
                )
            )
        } ?: flow(
            LoadCardsFlow(
                getListOfCardsWithPurchaseUseCase,
                ListOfCardsRequestParams2(params.authorization, listOfCardsWithPurchaseRequestBody!!),
                null
            )
        )
        // coroutineScope suspends loadCards until its block and every child coroutine it starts
        // have finished; a failure in any of them cancels the rest and is rethrown here.
        coroutineScope(
            BnplPlanLoader(params, getCardsFlow, this, ioDispatcher, null)
        )
    }
}
