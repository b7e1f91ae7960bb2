/*
 * Submits a payment order. It first fetches the client IP on the IO dispatcher, then sends a
 * request built from the payment model, with the IP in an extra map and the stored BNPL flag.
 */
package app.payment

import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import spay.sdk.domain.model.PaymentModel
import spay.sdk.domain.model.request.PaymentOrderRequestBody

class PaymentOrderSubmitter(
    private val repository: PaymentViewModel,
    private val paymentModel: PaymentModel
) {
    suspend fun submit() {
        val ipKey = "ip"
        // submit suspends here until the IP lookup finishes, so the order call always sees its
        // result.
        val ip = withContext(Dispatchers.IO, IpAddressLoader(repository.loadIpAddressUseCase, null))
        val body = mapOf(ipKey to ip)
        paymentModel.let {
            // Each call sends a fresh random UUID with its hyphens removed (36 characters down to
            // 32 hex digits), so repeated submissions never reuse the value.
            repository.paymentOrderUseCase(
                OrderRequest(
                    it.authorization,
                    PaymentOrderRequestBody(
                        UUID.randomUUID().toString().replace("-", ""),
                        it.merchantLogin,
                        // A stored order id takes precedence over the one in the payment model
                        repository.paymentStorage.savedOrderId() ?: it.orderId,
                        it.paymentToken,
                        null,
                        body
                    )
                ), repository.paymentStorage.bnplEnabled()
            )
        }
    }
}
