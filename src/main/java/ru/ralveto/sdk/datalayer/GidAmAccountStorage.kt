/*
 * Implements AccountStorage by passing account lookups, availability checks and token reads and
 * writes to an injected AccountManagerRepository. The clientId given at construction is only the
 * default for token reads, but saves always use it.
 */
package ru.ralveto.sdk.datalayer

import android.accounts.Account
import android.accounts.AuthenticatorException
import android.accounts.OperationCanceledException

import java.io.IOException

import nskobfuscated.model.TokenData

import org.json.JSONException

import ru.ralveto.sdk.DiContainer
import ru.ralveto.sdk.GidDictionary.StorageType
import nskobfuscated.data.AccountManagerRepository

internal class GidAmAccountStorage(private val clientId: String): AccountStorage {

    /**
     * Every method below goes to this repository, so DiContainer must be able to supply it before
     * any of them is called.
     */
    private val accountManager by DiContainer.inject<AccountManagerRepository>()

    override fun getStorageType(): StorageType = StorageType.AM

    override fun getAccounts(): Array<Account> = accountManager.getAccounts()

    override fun getAccount(accountName: String) = accountManager.getAccount(accountName)

    // An empty clientId falls back to the one this storage was created with
    @Throws(AuthenticatorException::class, OperationCanceledException::class, IOException::class, JSONException::class)
    override fun fetchToken(accountName: String, clientId: String) = if (clientId.isEmpty()) {
        accountManager.getToken(accountName, this.clientId)
    } else {
        accountManager.getToken(accountName, clientId)
    }
    override fun isAvailable(): Boolean = accountManager.isAvailable()

    @Throws(AuthenticatorException::class, OperationCanceledException::class, IOException::class, JSONException::class)
    override fun saveToken(accountName: String, token: TokenData) {
        accountManager.saveToken(accountName, clientId, token)
    }
}
