/*
 * Lists the anchor accounts for this app by passing the injected Context's package name to
 * GidAnchorInfoProvider.
 */
package ru.ralveto.sdk.businesslayer

import android.accounts.Account
import android.content.Context
import ru.ralveto.sdk.GidAnchorInfoProvider
import ru.ralveto.sdk.GidServiceLocator

class FetchAnchorAccountsRequest : AbstractRequest<List<Account>>() {

    /**
     * Each request instance creates its own provider.
     */
    private val anchorInfoProvider = GidAnchorInfoProvider()
    private val context: Context by lazy {
        GidServiceLocator.inject(
            Context::class.java
        )
    }

    override fun execute() = anchorInfoProvider.fetchAnchorAccounts(context.packageName)

}
