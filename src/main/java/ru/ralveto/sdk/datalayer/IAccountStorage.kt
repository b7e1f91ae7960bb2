/*
 * Contract for an account store keyed by account name. It holds an OpenAuthToken per account and
 * exposes a current account and token. Implementors must supply storageType, while
 * checkIsAvailable defaults to true.
 */
package ru.ralveto.sdk.datalayer

import android.accounts.Account

import ru.ralveto.sdk.objects.OpenAuthToken

interface IAccountStorage {

    fun addAccount(accountName: String): Account?

    fun removeAccount(accountName: String): Int

    fun removeAllAccounts(): Int

    fun getAccounts(): Array<Account>

    fun getAccount(accountName: String): Account?

    fun getCurrentAccount(): Account?

    fun setToken(accountName: String, token: OpenAuthToken)

    fun getToken(accountName: String): OpenAuthToken?

    fun getCurrentToken(): OpenAuthToken?

    fun removeToken()

    fun checkIsAvailable(): Boolean = true

    val storageType: String
}
