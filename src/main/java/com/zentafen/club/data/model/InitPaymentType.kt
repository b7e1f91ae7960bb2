/*
 * Models the payment flows that can start; each subclass normalizes the casing of its optional
 * subtitle before passing it up, while title is kept exactly as given.
 */
package com.zentafen.club.data.model

import com.zentafen.club.data.model.subscription.PaymentAlertType
import java.util.Locale

sealed class InitPaymentType(
        val title: String,
        val subtitle: String?
) {

    class Subscription(
            title: String,
            subtitle: String?,
            val script: PaymentAlertType?
    ) : InitPaymentType(title, subtitle.capitalizeFirst())

    class Ppv(title: String, subtitle: String?) : InitPaymentType(title, subtitle.capitalizeFirst())

    class AddMainCard(title: String, subtitle: String?) : InitPaymentType(title, subtitle.capitalizeFirst())

    companion object {
        /**
         * Lowercases the whole text, then uppercases only its first character, so "PAY NOW"
         * becomes "Pay now"; null stays null.
         */
        private fun String?.capitalizeFirst() = this?.lowercase()?.replaceFirstChar {
            it.titlecase(Locale.getDefault())
        }
    }

}
