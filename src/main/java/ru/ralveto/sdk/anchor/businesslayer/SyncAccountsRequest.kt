/*
 * Asks the account storage to sync its accounts when that storage is an AccountStorageController.
 */
package ru.ralveto.sdk.anchor.businesslayer

import ru.ralveto.sdk.GidServiceLocator
import ru.ralveto.sdk.anchor.datalayer.AccountStorageController
import ru.ralveto.sdk.businesslayer.AbstractRequest
import ru.ralveto.sdk.datalayer.IAccountStorage

class SyncAccountsRequest : AbstractRequest<Boolean>() {

    private val accountStorage by lazy { GidServiceLocator.inject(IAccountStorage::class.java) }

    override fun execute(): Boolean {
        (accountStorage as? AccountStorageController)?.syncAccounts()
        return true
    }

}
