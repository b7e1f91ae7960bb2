/*
 * Each method either builds an Intent for the checkout SDK from an offer and the shop's
 * PaymentSettingsData, or reads the Intent the SDK answered with. createPaymentIntent opens the
 * card form. parsePaymentMethodType reads from that form's result which method the user chose.
 * createConfirmationIntent then takes that method together with the payment's confirmation URL.
 * The caller launches the Intents and passes the SDK's answer back in.
 */
package nskobfuscated.payments

import android.content.Context
import android.content.Intent
import com.zentafen.club.data.model.InitPaymentType
import com.zentafen.club.data.model.PaymentSettingsData
import com.zentafen.club.data.model.subscription.Offer
import java.math.BigDecimal
import java.util.Currency
import ru.evtatia.sdk.kassa.payments.Checkout
import ru.evtatia.sdk.kassa.payments.checkoutParameters.Amount
import ru.evtatia.sdk.kassa.payments.checkoutParameters.GooglePayParameters
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentMethodType
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters
import ru.evtatia.sdk.kassa.payments.checkoutParameters.SavePaymentMethod

/** The payment SDK's screens for an offer: the card form (tokenization) and a payment's confirmation page. */
class PaymentsManager(private val context: Context) {

    /**
     * The offer's amount becomes a BigDecimal in rubles; for example, an amount of 299 is charged
     * as 299 RUB. Only bank card and SBP are offered, and saving the payment method is always on.
     */
    fun createPaymentIntent(offer: Offer, settings: PaymentSettingsData, type: InitPaymentType): Intent =
        Checkout.createTokenizeIntent(
            context,
            PaymentParameters(
                Amount(BigDecimal(offer.amount), Currency.getInstance("RUB")),
                type.title,
                type.subtitle,
                settings.clientApplicationKey,
                settings.shopId,
                SavePaymentMethod.ON,
                setOf(PaymentMethodType.BANK_CARD, PaymentMethodType.SBP),
                null,
                null,
                null,
                GooglePayParameters(),
                settings.userId,
            )
        )

    /**
     * The client application key and shop id come from the same kind of settings the card form
     * used. The method type is the one parsePaymentMethodType read from the tokenization result.
     */
    fun createConfirmationIntent(
        confirmationUrl: String,
        paymentMethodType: PaymentMethodType,
        paymentSettingsData: PaymentSettingsData,
    ): Intent = Checkout.createConfirmationIntent(
        context, confirmationUrl, paymentMethodType,
        paymentSettingsData.clientApplicationKey, paymentSettingsData.shopId
    )

    /** The method the user paid with, as the tokenization screen answered it; null when it can't be read. */
    fun parsePaymentMethodType(data: Intent): PaymentMethodType? =
        runCatching { Checkout.createTokenizationResult(data).paymentMethodType }.getOrNull()
}
