/*
 * Adds an account with the given name through account storage and returns the Account exactly as
 * storage gives it, which may be null.
 */
package ru.ralveto.sdk.anchor.businesslayer

import android.accounts.Account

import ru.ralveto.sdk.GidServiceLocator
import ru.ralveto.sdk.businesslayer.AbstractRequest
import ru.ralveto.sdk.datalayer.IAccountStorage

class AddGidUserRequest(
        private val name: String,
) : AbstractRequest<Account?>() {

    private val accountStorage by GidServiceLocator.inject<IAccountStorage>()

    override fun execute(): Account? = accountStorage.addAccount(name)
}
