/*
 * Chooses one account backend at construction and forwards calls to it. It uses the AccountManager
 * storage when the SDK enables it and that storage reports available, and the database storage
 * otherwise. The choice is recorded in GidAccountPreferences.dbStorageUsed. Only getAccount ever
 * reaches the other backend, as a fallback.
 */
package ru.ralveto.sdk.datalayer

import android.accounts.Account
import android.content.Context
import nskobfuscated.logging.GidLogger
import nskobfuscated.model.GidToken
import ru.ralveto.sdk.GidAnchorInfoProvider
import ru.ralveto.sdk.GidDictionary
import ru.ralveto.sdk.GidSdk

internal class AccountStorageController(
    private val context: Context,
    private val clientId: String
) : AccountStorage {

    private val anchorInfoProvider by lazy { GidAnchorInfoProvider() }

    private val dbStorage = GidDbAccountStorage(context)
    private val amStorage = GidAmAccountStorage(clientId)

    /**
     * Starts as the AM storage so that init can test its availability before deciding.
     */
    private var activeStorage: AccountStorage = amStorage

    init {
        if (GidSdk.isAccountManagerEnabled() && activeStorage.isAvailable()) {
            GidLogger.debug("AM storage is used")
            if (GidAccountPreferences.dbStorageUsed) {
                GidAccountPreferences.dbStorageUsed = false
            }
        } else {
            GidLogger.debug("DB storage is used")
            activeStorage = dbStorage
            GidAccountPreferences.dbStorageUsed = true
        }
    }

    override fun getStorageType(): GidDictionary.StorageType = activeStorage.getStorageType()

    override fun getAccounts(): Array<Account> = activeStorage.getAccounts()

    /**
     * When the AM storage is active but has no account of that name, the database storage is asked
     * instead; with the database active, a null is returned as is.
     */
    override fun getAccount(accountName: String): Account? {
        val account = activeStorage.getAccount(accountName)
        return if (account == null && activeStorage == amStorage) {
            dbStorage.getAccount(accountName)
        } else {
            account
        }
    }

    override fun fetchToken(accountName: String, clientId: String): GidToken =
        activeStorage.fetchToken(accountName, clientId)

    override fun saveToken(accountName: String, token: GidToken) {
        activeStorage.saveToken(accountName, token)
    }

}
