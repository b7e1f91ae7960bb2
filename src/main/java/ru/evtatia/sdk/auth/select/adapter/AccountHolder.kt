/*
 * Binds an AccountItem to a round-icon list row: the title and logo URL always, with a null logo
 * passed as an empty string, and the services only when showServices is set.
 */
package ru.evtatia.sdk.auth.select.adapter

import ru.evtatia.sdk.auth.api.model.Account
import ru.evtatia.sdk.auth.ui.ItemImageRoundIconServicesView
import ru.evtatia.sdk.auth.utils.PaddingItemDecoration

internal class AccountHolder(private val view: ItemImageRoundIconServicesView) :
    SelectAccountViewHolder<AccountItem>(view), PaddingItemDecoration.Separated {

    override fun bind(item: AccountItem) {
        val account = item.account
        view.setTitle(account.title)
        view.setLeftImageUrl(account.logoUrl.orEmpty())
        if (item.showServices) {
            view.setServices(account.services)
        }
    }
}
