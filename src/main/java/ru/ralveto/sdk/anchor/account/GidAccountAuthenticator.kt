/*
 * Connects the SDK to Android's AccountManager as an account authenticator. Adding an account, and
 * token requests that can't be answered at once, return an intent built by GidSdk; the system
 * launches that intent to run the SDK's own flow. getAuthToken first reuses a token already cached
 * in AccountManager and falls back to the intent only when none is found. Property editing,
 * credential updating and confirmation return null, and feature checks always report false.
 */
package ru.ralveto.sdk.anchor.account

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf

import ru.ralveto.sdk.GidSdk
import ru.ralveto.sdk.anchor.createAddAccountIntent
import ru.ralveto.sdk.anchor.createGetAuthTokenIntent
import ru.ralveto.sdk.anchor.objects.AuthenticatorParameters

class GidAccountAuthenticator(
        private val context: Context
) : AbstractAccountAuthenticator(context) {

    /**
     * The label shown for a token type is the type string itself.
     */
    override fun getAuthTokenLabel(authTokenType: String): String = authTokenType

    override fun editProperties(response: AccountAuthenticatorResponse?, accountType: String?): Bundle? = null

    override fun updateCredentials(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        authTokenType: String?,
        options: Bundle?
    ): Bundle? = null

    override fun hasFeatures(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        features: Array<out String>?
    ): Bundle = bundleOf(
            AccountManager.KEY_BOOLEAN_RESULT to false
    )

    override fun confirmCredentials(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        options: Bundle?,
    ): Bundle? = null

    override fun addAccount(
        response: AccountAuthenticatorResponse?,
        accountType: String?,
        authTokenType: String?,
        requiredFeatures: Array<out String>?,
        options: Bundle?,
    ): Bundle {
        // The response callback travels inside the parameters so the launched flow can send its
        // result back to whoever called AccountManager.
        val data = AuthenticatorParameters(response, accountType, authTokenType)
        return bundleOf(
            AccountManager.KEY_INTENT to data.run { GidSdk.createAddAccountIntent(context.packageName, this) }
        )
    }

    override fun getAuthToken(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        authTokenType: String?,
        options: Bundle?
    ): Bundle? {
        val accountManager = AccountManager.get(context)
        // peekAuthToken only reads the token cached for this account and type; it does not call
        // back into this authenticator.
        val token = accountManager.peekAuthToken(account, authTokenType)
        // A cached token is returned only when it is non-empty and the account is known, because
        // the result bundle needs the account's name and type.
        if (!token.isNullOrEmpty() && account != null) {
            return bundleOf(
                    AccountManager.KEY_ACCOUNT_NAME to account.name,
                    AccountManager.KEY_ACCOUNT_TYPE to account.type,
                    AccountManager.KEY_AUTHTOKEN to token,
            )
        }
        // Unlike addAccount, the account type is passed as null here.
        val data = AuthenticatorParameters(response, null, authTokenType)
        return bundleOf(
                AccountManager.KEY_INTENT to data.run { GidSdk.createGetAuthTokenIntent(context.packageName, this) },
        )
    }
}
