/*
 * Wraps Android AccountManager for accounts of type "ru.ralveto.sdk.account". An OpenAuthToken is
 * stored in pieces: id token, refresh token, type, expiry and creation time go into per-account
 * user data, and the access token is the auth token under the stored token type. setToken writes
 * these pieces, getToken puts them back together, and clearToken blanks them and invalidates the
 * access token. findAccount is the lookup all three share, and checkIsAvailable tests whether this
 * app can use AccountManager for the type.
 */
package ru.ralveto.sdk.anchor.datalayer

import android.accounts.Account
import android.accounts.AccountManager
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import ru.ralveto.sdk.datalayer.GidUtils
import ru.ralveto.sdk.objects.OpenAuthToken

internal class GidAccountProvider(private val context: Context) {
    companion object {
        /**
         * The value under this key is also the authTokenType for the access token, and getToken
         * returns null when it is absent.
         */
        const val TOKEN_TYPE = "ru.ralveto.sdk.account.tokenType"
        const val ID_TOKEN_KEY = "ru.ralveto.sdk.account.idToken"
        const val REFRESH_TOKEN_KEY = "ru.ralveto.sdk.account.refreshToken"
        const val EXPIRES_IN_KEY = "ru.ralveto.sdk.account.expiresIn"
        const val CREATED_AT_KEY = "ru.ralveto.sdk.account.createdAt"
    }

    private val am: AccountManager = AccountManager.get(context)

    @SuppressLint("MissingPermission")
    fun getAccounts(): Array<Account> {
        return am.getAccountsByType("ru.ralveto.sdk.account")
    }

    @SuppressLint("MissingPermission")
    @Throws(SecurityException::class)
    fun createAccount(name: String): Account? {
        // An empty name gives null instead of an AccountManager call.
        if (name.isEmpty()) {
            return null
        }
        val account = Account(name, "ru.ralveto.sdk.account")

        // addAccountExplicitly returns false when the account already exists. A name lookup then
        // decides whether to return the account or throw.
        val added = am.addAccountExplicitly(account, null, null)
        if (!added) {
            // possibly an user with such name already exists
            val existing = findAccount(account.name)
            if (existing == null) {
                throw RuntimeException("Can't add account $account")
            }
        }
        return account
    }

    @SuppressLint("MissingPermission")
    fun removeAccount(account: Account) {
        // Clears the user data only when a token is stored, then removes the account.
        val tokenType: String? = am.getUserData(account, TOKEN_TYPE)
        val token = tokenType?.let { am.blockingGetAuthToken(account, it, false) }
        if (token != null) {
            clearToken(account.name)
        }
        am.removeAccountExplicitly(account)
    }

    @SuppressLint("MissingPermission")
    fun getToken(accountName: String?): OpenAuthToken? {
        val account = findAccount(accountName) ?: return null
        val idToken = am.getUserData(account, ID_TOKEN_KEY)
        // A missing token type means no token was saved.
        val tokenType: String = am.getUserData(account, TOKEN_TYPE) ?: return null
        val refreshToken = am.getUserData(account, REFRESH_TOKEN_KEY)
        // A missing expiry defaults to 0 and a missing creation time to now. Stored values that
        // are not numbers make toLong throw.
        val expiresIn: Long = am.getUserData(account, EXPIRES_IN_KEY)?.toLong()
                ?: 0L
        val createdAt: Long = am.getUserData(account, CREATED_AT_KEY)?.toLong()
                ?: GidUtils.unixTimeStamp()
        // notifyAuthFailure is false, so a missing auth token returns null and the user is not
        // prompted.
        val authToken = am.blockingGetAuthToken(account, tokenType, false) ?: return null
        return OpenAuthToken(idToken, authToken, tokenType, refreshToken, expiresIn, createdAt)
    }

    @SuppressLint("MissingPermission")
    fun setToken(accountName: String, token: OpenAuthToken) {
        // Creates the account if it is missing. An empty name makes both steps null, so the call
        // returns without saving anything.
        val account = findAccount(accountName) ?: createAccount(accountName) ?: return
        am.setUserData(account, ID_TOKEN_KEY, token.idToken)
        am.setUserData(account, REFRESH_TOKEN_KEY, token.refreshToken)
        am.setUserData(account, TOKEN_TYPE, token.tokenType)
        am.setUserData(account, EXPIRES_IN_KEY, token.expiresIn.toString())
        am.setUserData(account, CREATED_AT_KEY, token.createdAt.toString())
        // The token type is saved before the access token, because getToken needs the type to read
        // the access token back.
        am.setAuthToken(account, token.tokenType, token.accessToken)
    }

    @SuppressLint("MissingPermission")
    fun clearToken(accountName: String) {
        val token = getToken(accountName)
        val accessToken = token?.accessToken
        val account = findAccount(accountName)
        am.setUserData(account, ID_TOKEN_KEY, null)
        am.setUserData(account, REFRESH_TOKEN_KEY, null)
        am.setUserData(account, TOKEN_TYPE, null)
        am.setUserData(account, EXPIRES_IN_KEY, null)
        am.setUserData(account, CREATED_AT_KEY, null)
        // Invalidation takes the account type, not the account, and removes the cached access
        // token.
        am.invalidateAuthToken("ru.ralveto.sdk.account", accessToken)
    }

    @SuppressLint("MissingPermission")
    private fun findAccount(accountName: String?): Account? {
        val accounts = getAccounts()
        if (accounts.isEmpty()) {
            return null
        }
        // A null name picks the first account of the type.
        if (accountName == null) {
            return accounts[0]
        }
        for (account: Account in accounts) {
            if (account.name == accountName) {
                return account
            }
        }
        return null
    }

    /**
     * Check account manager functionality
     */
    @SuppressLint("MissingPermission")
    fun checkIsAvailable(): Boolean {
        try {
            // From API 26, lists only accounts visible to this package.
            val isEmpty = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                am.getAccountsAndVisibilityForPackage(context.packageName, "ru.ralveto.sdk.account")
                        .isEmpty()
            } else {
                am.getAccountsByType("ru.ralveto.sdk.account").isEmpty()
            }
            // If no accounts exist, adds and removes a throwaway account to exercise write access.
            // Any exception from these calls makes the method return false.
            if (isEmpty) {
                val account = Account("gid", "ru.ralveto.sdk.account")
                am.addAccountExplicitly(account, null, null)
                am.removeAccountExplicitly(account)
            }
            return true
        } catch (e: Exception) {
            return false
        }
    }
}
