/*
 * Chooses the card request from the data contract's scenario: manual pay requests cards for a
 * purchase and auto pay requests cards for the order, both using the same authorization and
 * orderId.
 */
package app.payment

import spay.sdk.domain.model.Scenarios

suspend fun scenarioPaymentCoroutine(
    interactor: PaymentViewModel,
    authorization: String,
    orderId: String
) {
    when (interactor.dataContract.scenarios) {
        Scenarios.ManualPayScenario -> {
            interactor.requestCardsForPurchase(authorization, orderId)
        }
        Scenarios.AutoPayScenario -> {
            interactor.requestCardsForOrder(authorization, orderId)
        }
    }
}
