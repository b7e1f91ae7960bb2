/*
 * Bundles an optional authenticator response with account and token types that default to null.
 */
package ru.ralveto.sdk.anchor.objects

import android.accounts.AccountAuthenticatorResponse

data class AuthenticatorParameters(
    val response: AccountAuthenticatorResponse?,
    val accountType: String? = null,
    val authTokenType: String? = null
)
