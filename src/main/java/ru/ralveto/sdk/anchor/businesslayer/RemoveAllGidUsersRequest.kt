/*
 * Removes all stored accounts with one call to the account storage, which is looked up lazily, and
 * returns its Int result as is.
 */
package ru.ralveto.sdk.anchor.businesslayer

import ru.ralveto.sdk.GidServiceLocator
import ru.ralveto.sdk.businesslayer.AbstractRequest
import ru.ralveto.sdk.datalayer.IAccountStorage

class RemoveAllGidUsersRequest : AbstractRequest<Int>() {

    private val accountStorage by lazy { GidServiceLocator.inject(IAccountStorage::class.java) }

    override fun execute(): Int = accountStorage.removeAllAccounts()
}
