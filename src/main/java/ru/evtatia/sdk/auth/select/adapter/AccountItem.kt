/*
 * Pairs an account with whether its list row shows services.
 */
package ru.evtatia.sdk.auth.select.adapter

import ru.evtatia.sdk.auth.api.model.Account

internal data class AccountItem(val account: Account, val showServices: Boolean) : SelectAccountItem()
