/*
 * Account storage built on GidAccountProvider, which comes from the service locator, with
 * storageType "type_am". No current account is stored: the current one is the first account whose
 * token can be read.
 */
package ru.ralveto.sdk.anchor.datalayer

import android.accounts.Account
import ru.ralveto.sdk.GidServiceLocator
import ru.ralveto.sdk.datalayer.IAccountStorage
import ru.ralveto.sdk.objects.OpenAuthToken

internal class GidAnchorAmAccountStorage : IAccountStorage {

    /**
     * Lazy, so the locator is asked only on first use.
     */
    private val accountProvider: GidAccountProvider by lazy {
        GidServiceLocator.inject(GidAccountProvider::class.java)
    }

    override val storageType: String = "type_am"

    override fun getAccounts(): Array<Account> {
        return accountProvider.getAccounts()
    }

    override fun addAccount(accountName: String): Account? {
        return accountProvider.createAccount(accountName)
    }

    /**
     * Returns 1 after clearing the token and removing the account, or -1 when no account has that
     * name.
     */
    override fun removeAccount(accountName: String): Int {
        getAccount(accountName)?.let { account ->
            accountProvider.clearToken(accountName)
            accountProvider.removeAccount(account)
            return 1
        }
        return -1
    }

    override fun setToken(accountName: String, token: OpenAuthToken) {
        accountProvider.setToken(accountName, token)
    }

    override fun getCurrentToken(): OpenAuthToken? {
        getCurrentAccount()?.let {
            return accountProvider.getToken(it.name)
        }
        return null
    }

    override fun getToken(accountName: String): OpenAuthToken? {
        return accountProvider.getToken(accountName)
    }

    /**
     * Returns the number of accounts listed before removal, and an empty list returns 0.
     */
    override fun removeAllAccounts(): Int {
        val accounts = accountProvider.getAccounts()
        accounts.forEach {
            accountProvider.removeAccount(it)
        }
        return accounts.size
    }

    override fun removeToken() {
        // Because the current account is the first one with a token, clearing it can make another
        // account with a token current.
        val account = getCurrentAccount()
        if (account != null) {
            accountProvider.clearToken(account.name)
        }
    }

    override fun checkIsAvailable(): Boolean {
        return accountProvider.checkIsAvailable()
    }

    override fun getAccount(accountName: String): Account? {
        for (account in getAccounts()) {
            if (account.name == accountName) {
                return account
            }
        }
        return null
    }

    /**
     * Makes one getToken call, with several AccountManager reads, per account until one has a
     * token. Returns null if none has a token.
     */
    override fun getCurrentAccount(): Account? {
        for (account in getAccounts()) {
            val token = getToken(account.name)
            if (token != null) {
                return account
            }
        }
        return null
    }
}
