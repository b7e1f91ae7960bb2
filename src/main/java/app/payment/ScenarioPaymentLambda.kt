/*
 * Starts a payment-token request chosen by the data contract's scenario: the manual scenario
 * requests with purchase, the auto scenario with order, both passing the tool info and retry flag;
 * any other scenario does nothing.
 */
package app.payment

import spay.sdk.domain.model.Scenarios
import spay.sdk.domain.model.response.PaymentToolInfo

fun interface ScenarioPaymentLambda {
    suspend operator fun invoke()

    class DefaultScenarioPaymentLambda(
        private val paymentPresenter: PaymentViewModel,
        private val paymentToolInfo: PaymentToolInfo,
        private val allowRetry: Boolean
    ) : ScenarioPaymentLambda {
        override suspend fun invoke() {
            when (paymentPresenter.dataContract.scenarios) {
                Scenarios.ManualPayScenario -> paymentPresenter.requestPaymentTokenWithPurchase(paymentToolInfo, allowRetry)
                Scenarios.AutoPayScenario -> paymentPresenter.requestPaymentTokenWithOrder(paymentToolInfo, allowRetry)
                else -> Unit
            }
        }
    }
}
