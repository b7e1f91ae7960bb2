/*
 * Returns the name of every account in account storage, in the order storage gives them, without
 * any of the checks that the anchor-user listing applies.
 */
package ru.ralveto.sdk.anchor.businesslayer

import ru.ralveto.sdk.GidServiceLocator
import ru.ralveto.sdk.businesslayer.AbstractRequest
import ru.ralveto.sdk.datalayer.IAccountStorage

class AllUsersRequest : AbstractRequest<List<String>>() {

    private val accountStorage by GidServiceLocator.inject<IAccountStorage>()

    override fun execute(): List<String> {
        val result = mutableListOf<String>()
        accountStorage.getAccounts().forEach { account ->
            result.add(account.name)
        }
        return result
    }
}
