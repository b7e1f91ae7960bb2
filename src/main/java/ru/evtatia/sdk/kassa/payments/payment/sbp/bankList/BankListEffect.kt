/*
 * One-shot screen outputs: show a hint, open a bank deeplink, or navigate back.
 */
package ru.evtatia.sdk.kassa.payments.payment.sbp.bankList

internal sealed class BankListEffect {
    object ShowBankListHint : BankListEffect()

    data class OpenBank(val deeplink: String) : BankListEffect()

    object NavigateBack : BankListEffect()
}
