/*
 * Combines the saved-cards result stream with a BNPL payment plan stream into order screen data.
 * invoke picks the BNPL source and zips it with resultFlow. Successful screen data is stored in
 * the data contract, and each combined result goes to sPayStorage. The zip runs on ioDispatcher
 * inside a coroutine launched in the caller's scope, while the caller gets input back at once.
 */
package app.payment

import app.payment.PaymentResult2.BnplResult
import app.payment.PaymentResult2.ListOfCardsResult
import app.payment.PaymentResult2.Loading
import app.payment.PaymentResult2.NoInternetConnectionError
import app.payment.PaymentResult2.OrderScreenDataResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.zip
import spay.sdk.domain.model.response.OrderScreenDataResponse
import timber.log.Timber

/** Загрузка планов BNPL поверх result от загрузки сохраненных карт. */
internal class BnplPlanLoader(
    private val input: OrderScreenRequestParams,
    private val resultFlow: Flow<PaymentResult2>,
    private val handler: BnplCardsLoader,
    private val ioDispatcher: CoroutineDispatcher,
) {
    /**
     * Without a BNPL request body, the handler's skipped flow stands in for the plan request, so
     * the zip still gets a second source.
     */
    suspend operator fun CoroutineScope.invoke(): OrderScreenRequestParams {
        // если не было body для бнпл - сигнализируем об его успешном получении
        val bnplFlow = input.paymentPlanBnplRequestBody?.let { body ->
            handler.paymentPlanBnplUseCase(
                GetPaymentPlanBnplParams(
                    authorization = input.authorization,
                    valueSupplier = body,
                ),
            )
        } ?: handler.bnplSkippedFlow()

        // zip pairs the n-th item of each flow and stops when either flow ends. The branches are
        // checked in order, so a cards result paired with Loading matches the Loading branch and
        // passes on unchanged.
        resultFlow.zip(bnplFlow) { res0, res1 ->
            // В зависимости от результата получения ответа анализ BNPL
            when {
                // если result - список сохраненных карт и результат бнпл
                res0 is ListOfCardsResult && res1 is BnplResult -> {
                    // Both loads succeeded: the BNPL body is kept only when isBnplEnabled is true,
                    // otherwise the screen gets null for it.
                    val orderScreenData = OrderScreenDataResponse(
                        listOfCardsResponseBody = res0.listOfCardsResponseBody,
                        bnplResponseBody = if (res1.bnplResponseBody.isBnplEnabled) {
                            res1.bnplResponseBody
                        } else {
                            Timber.e("BNPL disabled for user")
                            null
                        },
                    )
                    // The same screen data is saved in the data contract before it is emitted as a
                    // result.
                    handler.sPayDataContract.setOrderScreenData(orderScreenData)
                    return@zip OrderScreenDataResult(
                        orderScreenFetchedData = orderScreenData
                    )

                }
                // если результат гружится - не обрабатываем
                res1 is Loading || res0 is Loading -> return@zip res0
                // при отсутствии интернета отдаем ошибку с действием для повтора загрузки
                res0 is NoInternetConnectionError || res1 is NoInternetConnectionError ->
                    return@zip NoInternetConnectionError(
                        lambda = SyncConfigLambda(handler, input, ioDispatcher),
                    )

                //если листок сохраненных карт успешно получен, а результат бнпл неизвестен
                res0 is ListOfCardsResult -> {
                    // Cards loaded but the BNPL result is of another kind, so the screen is built
                    // with cards only.
                    Timber.e("Something wrong with BNPL response:  ${res1}")
                    val orderScreenData = OrderScreenDataResponse(
                        listOfCardsResponseBody = res0.listOfCardsResponseBody,
                        bnplResponseBody = null,
                    )
                    handler.sPayDataContract.setOrderScreenData(orderScreenData)
                    return@zip OrderScreenDataResult(
                        orderScreenFetchedData = orderScreenData,
                    )
                }
                // в остальных случаях прокидываем выше
                else -> return@zip res0
            }
        }.flowOn(ioDispatcher)
            .onEach { handler.sPayStorage.submitAction(it) }
            .launchIn(scope = this)

        // launchIn has only started collection in the receiver scope, so input returns unchanged
        // without waiting for any result.
        return input
    }
}
