package spay.sdk.domain.model

/** How the merchant started the payment: with an order id made on its server, or with a purchase. */
sealed class Scenarios {
    object AutoPayScenario : Scenarios()
    object ManualPayScenario : Scenarios()
}
