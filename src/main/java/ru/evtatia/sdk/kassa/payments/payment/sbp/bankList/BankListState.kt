/*
 * Sealed set of screens for the SBP bank list: progress, content and error variants for the short
 * list and for the full list, a general error, an activity-launch error and an empty state.
 * Short-list states keep the full list alongside, so a later switch to the full list has its data.
 * Full-list states carry the back-navigation flag.
 */
package ru.evtatia.sdk.kassa.payments.payment.sbp.bankList

import ru.evtatia.sdk.kassa.payments.payment.sbp.bankList.model.BankItem

internal sealed class BankListState {

    data class ShortBankListStatusProgress(
        val shortBankList: List<BankItem>,
        val fullBankList: List<BankItem>,
    ) : BankListState()

    data class ShortBankListContent(
        val shortBankList: List<BankItem>,
        val fullBankList: List<BankItem>,
    ) : BankListState()

    data class FullBankListStatusProgress(
        val fullBankList: List<BankItem>,
        val showBackNavigation: Boolean,
    ) : BankListState() {
        /**
         * Takes the same two values in swapped order; its signature differs from the primary
         * constructor, so either order resolves.
         */
        constructor(showBackNavigation: Boolean, fullBankList: List<BankItem>) : this(
            fullBankList,
            showBackNavigation,
        )
    }

    /**
     * Keeps both lists next to the error, so the content is not lost while the error is shown.
     */
    data class PaymentShortBankListStatusError(
        val throwable: Throwable,
        val shortBankList: List<BankItem>,
        val fullBankList: List<BankItem>,
    ) : BankListState()

    data class PaymentFullBankListStatusError(
        val throwable: Throwable,
        val bankList: List<BankItem>,
        val showBackNavigation: Boolean,
    ) : BankListState()

    data class FullBankListContent(
        val bankList: List<BankItem>,
        val showBackNavigation: Boolean,
        val searchText: String,
        val searchedBanks: List<BankItem>,
    ) : BankListState() {
        /**
         * Starts with no search: the text is an empty string and the search results are an empty
         * list.
         */
        constructor(bankList: List<BankItem>, showBackNavigation: Boolean) : this(
            bankList,
            showBackNavigation,
            searchText = "",
            searchedBanks = listOf(),
        )
    }

    data class Error(val throwable: Throwable) : BankListState()

    /**
     * Holds the state that was current before the failure, together with the error.
     */
    data class ActivityNotFoundError(
        val throwable: Throwable,
        val previosListState: BankListState,
    ) : BankListState()

    object Empty : BankListState() {
        /**
         * Returns the bare class name, so logs show the name rather than the default name with a
         * hash.
         */
        override fun toString(): String = javaClass.simpleName
    }
}
