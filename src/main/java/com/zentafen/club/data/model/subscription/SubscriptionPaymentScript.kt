/*
 * FreeMonth, FreeYear, UpgradeMonth and UpgradeYear each carry a SubscriptionInfo, Error adds a
 * req string and Purchase carries nothing; being sealed, a when over it needs no else branch.
 */
package com.zentafen.club.data.model.subscription

sealed class SubscriptionPaymentScript {
    data class FreeMonth(val subscriptionInfo: SubscriptionInfo): SubscriptionPaymentScript()
    data class FreeYear(val subscriptionInfo: SubscriptionInfo): SubscriptionPaymentScript()
    data class UpgradeMonth(val subscriptionInfo: SubscriptionInfo): SubscriptionPaymentScript()
    data class UpgradeYear(val subscriptionInfo: SubscriptionInfo): SubscriptionPaymentScript()
    data class Error(val subscriptionInfo: SubscriptionInfo, val req: String): SubscriptionPaymentScript()
    data object Purchase: SubscriptionPaymentScript()
}

const val REQ_ERROR_SCRIPT = "req_error_script"
