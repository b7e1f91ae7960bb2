/*
 * Chooses at construction between AccountManager storage and database storage, then passes every
 * IAccountStorage call to the one it picked. If AccountManager is usable, it clears the database
 * flag in preferences and copies accounts and tokens from the database into AccountManager.
 * Otherwise it switches to the database, asks GidSdk for the primary anchor package and merges
 * anchor accounts into the database. Adding and removing accounts is then mirrored to the primary
 * anchor, and mirroring errors are only logged.
 */
package ru.ralveto.sdk.anchor.datalayer

import android.accounts.Account
import android.annotation.SuppressLint
import android.content.Context
import ru.ralveto.sdk.GidAnchorInfoProvider
import ru.ralveto.sdk.GidSdk
import ru.ralveto.sdk.datalayer.GidAccountPreferences
import ru.ralveto.sdk.datalayer.GidDbAccountStorage
import ru.ralveto.sdk.datalayer.IAccountStorage
import ru.ralveto.sdk.log.GidLogger
import ru.ralveto.sdk.objects.OpenAuthToken

internal class AccountStorageController(val context: Context) : IAccountStorage {

    private val anchorInfoProvider by lazy { GidAnchorInfoProvider() }

    /**
     * Written only by the findPrimaryAnchor callback, so it stays null while AccountManager
     * storage is used, and anchor mirroring is skipped.
     */
    private var primaryAnchorPackageName: String? = null

    /**
     * Starts as AccountManager storage and is replaced by database storage in init when the
     * availability probe fails.
     */
    private var storage: IAccountStorage = GidAnchorAmAccountStorage()

    init {
        // The probe returns false only when AccountManager throws (see
        // GidAccountProvider.checkIsAvailable).
        if (storage.checkIsAvailable()) {
            GidLogger.d("AM storage is used")
            // Writes the flag only if it is set, so an unchanged preference is not written again.
            if (GidAccountPreferences.dbStorageUsed) {
                GidAccountPreferences.dbStorageUsed = false
            }
        } else {
            GidLogger.d("DB storage is used")
            storage = GidDbAccountStorage(context)
            findPrimaryAnchor()
            GidAccountPreferences.dbStorageUsed = true
        }
        // Runs after storage is chosen, because the sync direction depends on storageType.
        syncAccounts()
    }

    override val storageType: String
        get() = storage.storageType

    @SuppressLint("MissingPermission")
    fun syncAccounts() {
        // "type_am" is the type that GidAnchorAmAccountStorage reports, and any other value is
        // treated as database storage.
        if (storage.storageType == "type_am") {
            syncLocalAccounts()
        } else {
            syncAnchorAccounts()
        }
    }

    @SuppressLint("MissingPermission")
    private fun syncAnchorAccounts() {
        GidLogger.d("Sync anchor accounts")
        // On error, nothing is merged and the error is only logged.
        GidSdk.fetchAnchorAccounts { accounts, error ->
            if (error != null) {
                GidLogger.e(error)
            } else {
                addAccounts(accounts)
            }
        }
    }

    private fun findPrimaryAnchor() {
        GidSdk.findPrimaryApp { anchorPackageName, error ->
            if (error != null) {
                GidLogger.e(error)
            } else {
                primaryAnchorPackageName = anchorPackageName
            }
        }
    }

    /**
     * Merges by name and adds no tokens. For example, if storage holds [a] and the anchors return
     * [a, b], only b is added. A null list is ignored.
     */
    private fun addAccounts(anchorAccounts: List<Account>?) {
        if (anchorAccounts == null) {
            return
        }
        val amAccounts: Array<Account> = storage.getAccounts()
        val localNames = ArrayList<String>(amAccounts.size)
        amAccounts.forEach {
            localNames.add(it.name)
        }
        anchorAccounts.forEach {
            if (!localNames.contains(it.name)) {
                GidLogger.d("Add account " + it.name + " to db")
                storage.addAccount(it.name)
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun syncLocalAccounts() {
        GidLogger.d("Sync local accounts")
        val dbStorage = GidDbAccountStorage(context)
        val dbAccounts: Array<Account> = dbStorage.getAccounts()
        val amAccounts: Array<Account> = storage.getAccounts()
        val amAccountNames = ArrayList<String>(amAccounts.size)
        amAccounts.forEach {
            amAccountNames.add(it.name)
        }
        dbAccounts.forEach {
            if (amAccountNames.contains(it.name)) {
                return@forEach
            }
            GidLogger.d("Add account " + it.name + " to am")
            storage.addAccount(it.name)
            // With no stored token, the account is added without one.
            val token = dbStorage.getToken(it.name) ?: return@forEach
            storage.setToken(it.name, token)
        }
    }

    override fun getAccounts(): Array<Account> {
        return storage.getAccounts()
    }

    override fun addAccount(accountName: String): Account? {
        // The result always comes from local storage, and an anchor failure afterwards cannot
        // change it.
        val result = storage.addAccount(accountName)
        addAccountAnchorSafe(accountName)
        return result
    }

    override fun getAccount(accountName: String): Account? {
        return storage.getAccount(accountName)
    }

    override fun getCurrentAccount(): Account? {
        return storage.getCurrentAccount()
    }

    override fun removeAccount(accountName: String): Int {
        val result = storage.removeAccount(accountName)
        removeAccountAnchorSafe(accountName)
        return result
    }

    override fun removeAllAccounts(): Int {
        // The names are read before clearing, because storage returns no accounts to mirror once
        // they are removed.
        val accounts = storage.getAccounts()
        val result = storage.removeAllAccounts()
        accounts.forEach {
            removeAccountAnchorSafe(it.name)
        }
        return result
    }

    override fun setToken(accountName: String, token: OpenAuthToken) {
        storage.setToken(accountName, token)
    }

    override fun getCurrentToken(): OpenAuthToken? {
        return storage.getCurrentToken()
    }

    override fun getToken(accountName: String): OpenAuthToken? {
        return storage.getToken(accountName)
    }

    override fun removeToken() {
        storage.removeToken()
    }

    /**
     * Does nothing while no primary anchor is known. Exceptions are caught so that an anchor
     * failure never undoes or breaks the local change.
     */
    private fun addAccountAnchorSafe(accountName: String) {
        try {
            primaryAnchorPackageName?.let {
                anchorInfoProvider.addAccount(it, accountName)
            }
        } catch (e: Exception) {
            GidLogger.e(e)
        }
    }

    private fun removeAccountAnchorSafe(accountName: String) {
        try {
            primaryAnchorPackageName?.let {
                anchorInfoProvider.removeAccount(it, accountName)
            }
        } catch (e: Exception) {
            GidLogger.e(e)
        }
    }
}
