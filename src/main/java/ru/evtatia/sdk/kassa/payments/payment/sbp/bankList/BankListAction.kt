/*
 * Sealed set of inputs for the SBP bank list screen: results of loading the short and full bank
 * lists, user choices such as selecting, searching or going back, and failures from payment status
 * checks or from launching a bank app. Success actions carry both lists together.
 */
package ru.evtatia.sdk.kassa.payments.payment.sbp.bankList

import android.content.ActivityNotFoundException
import ru.evtatia.sdk.kassa.payments.payment.sbp.bankList.model.BankItem

internal sealed class BankListAction {

    object Reload : BankListAction()

    data class LoadShortBankListSuccess(
        val shortBankList: List<BankItem>,
        val fullBankList: List<BankItem>,
    ) : BankListAction()

    /**
     * Carries the same two lists as the short-list success, in reversed order; the back-navigation
     * flag defaults to false when not passed.
     */
    data class LoadFullBankListSuccess(
        val fullBankList: List<BankItem>,
        val shortBankList: List<BankItem>,
        val showBackNavigation: Boolean = false,
    ) : BankListAction()

    data class LoadBankListFailed(val throwable: Throwable) : BankListAction()

    data class SelectBank(val deeplink: String) : BankListAction()

    data class PaymentStatusError(val throwable: Throwable) : BankListAction()

    /**
     * Holds only the platform exception thrown when no activity can handle an intent.
     */
    data class ActivityNotFound(val throwable: ActivityNotFoundException) : BankListAction()

    object Dismiss : BankListAction()

    object Retry : BankListAction()

    object Back : BankListAction()

    object Close : BankListAction()

    data class Search(val searchText: String) : BankListAction()

    object Refresh : BankListAction()

    object Cancel : BankListAction()
}
