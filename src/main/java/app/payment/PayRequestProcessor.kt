/*
 * Builds a payment request from PaymentTokenParams, sends it through SpayApi and reports progress
 * and results in SPayStorage. The isToken flag chooses the path: a TokenRequest goes to
 * createPaymentTransaction, and a full Order goes to createPaymentOrder. Both paths first set a
 * Loading state and run the call through ApiCallHandler.executeSafely. They then store either a
 * successful PayResult carrying the redirect URL or the handler's outcome.
 */
package app.payment

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class PayRequestProcessor @Inject constructor(
    private val sPayRepository: SpayApi,
    private val sPayStorage: SPayStorage,
    private val exceptionHandler: ApiCallHandler
) : CoroutineRunner<PaymentTokenParams>() {
    override suspend fun execute(
        requestData: PaymentTokenParams,
        dispatcher: CoroutineDispatcher,
        isToken: Boolean
    ) {
        // Only the dispatcher is switched, so the block stays tied to the caller's job.
        withContext(dispatcher) {
            if (isToken) {
                // The SDK variant carries only name and description; order must be non-null here,
                // otherwise the !! throws.
                val request = if (requestData.isSdk) {
                    val order = requestData.order!!
                    TokenRequest(name = order.name, description = order.description)
                } else {
                    val order = requestData.order!!
                    val products = order.products
                    var totalAmount = ""
                    var currency = ""

                    // products must be non-null too; an empty list leaves totalAmount and currency
                    // as empty strings, and only the first product is read, e.g. a totalAmount
                    // rendering as "12,50" becomes "12.50".
                    if (products!!.isNotEmpty()) {
                        totalAmount = products.first().totalAmount?.toString()?.replace(',', '.').orEmpty()
                        currency = products.first().price?.value ?: ""
                    }

                    TokenRequest(
                        name = order.name,
                        description = order.description,
                        purchase = Purchase(totalAmount, currency)
                    )
                }

                sPayStorage.updateState(PaymentResult2.Loading(requestData.paymentRequestResource))

                // The retry lambda re-runs this whole method with the same arguments, so a retry
                // sets Loading again and rebuilds the request.
                val result = exceptionHandler.executeSafely(
                    request = { sPayRepository.createPaymentTransaction(requestData.threeDsId, requestData.isSdk, request) },
                    retry = { execute(requestData, dispatcher, isToken) }
                )

                // A non-null content response means success, stored with the threeDsId and a true
                // flag; otherwise whatever outcome the handler produced is stored as is.
                result.contentResponse?.let {
                    sPayStorage.updateState(
                        PaymentResult2.PayResult(
                            ApiResult.Success(
                                PayResponseData(it.redirectUrl, requestData.threeDsId, true)
                            )
                        )
                    )

                } ?: sPayStorage.updateState(result.outcome)
            } else {
                // Every field is read null-safely, so a missing order yields an Order whose fields
                // are all null; each product's price and measure unit are copied into the request
                // model's Money and Product.
                val request = Order(
                    name = requestData.order?.name,
                    description = requestData.order?.description,
                    purchase = requestData.order?.purchase?.let { spay.sdk.api.model.request.Purchase(it.value, it.currency) },
                    products = requestData.order?.products?.map {
                        spay.sdk.api.model.request.Product(
                            name = it.name,
                            price = Money(it.price?.value, it.price?.currency),
                            quantity = it.quantity,
                            volume = it.volume,
                            measure = it.measure?.unit)
                    },
                    id = requestData.order?.id,
                    receiptPhone = requestData.order?.receiptPhone,
                    receiptEmail = requestData.order?.receiptEmail
                )

                sPayStorage.updateState(PaymentResult2.Loading(requestData.paymentRequestResource))

                val result = exceptionHandler.executeSafely(
                    request = { sPayRepository.createPaymentOrder(requestData.threeDsId, requestData.isSdk, request) },
                    retry = { execute(requestData, dispatcher, isToken) }
                )

                result.contentResponse?.let {
                    sPayStorage.updateState(
                        PaymentResult2.PayResult(
                            ApiResult.Success(
                                PayResponseData(it.redirectUrl, requestData.threeDsId, true)
                            )
                        )
                    )

                } ?: sPayStorage.updateState(result.outcome)
            }
        }
    }
}
