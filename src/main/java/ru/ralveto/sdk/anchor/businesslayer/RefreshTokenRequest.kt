/*
 * Returns the stored token for an account, and refreshes it through the backend only when it has
 * expired, then stores the new one.
 */
package ru.ralveto.sdk.anchor.businesslayer

import ru.ralveto.sdk.GidServiceLocator
import ru.ralveto.sdk.businesslayer.AbstractRequest
import ru.ralveto.sdk.datalayer.GidUtils
import ru.ralveto.sdk.datalayer.IAccountStorage
import ru.ralveto.sdk.datalayer.IBackendApi
import ru.ralveto.sdk.objects.OpenAuthToken

class RefreshTokenRequest(private val accountName: String) : AbstractRequest<OpenAuthToken>() {

    private val accountStorage by lazy { GidServiceLocator.inject(IAccountStorage::class.java) }

    private val partnerApi by lazy { GidServiceLocator.inject(IBackendApi::class.java) }

    override fun execute(): OpenAuthToken {
        val token =
            accountStorage.getToken(accountName) ?: error("Token does not exists")
        // An unexpired token is returned as is, with no network call.
        if (token.isExpired.not()) return token
        val request = mapOf(
            "grant_type" to "refresh_token",
            "refresh_token" to token.refreshToken,
            "client_id" to config.clientId
        )
        val newToken = partnerApi.refresh(request)
        // The new token is saved under the cleared phone form of the account name, while the
        // lookup above uses the raw name.
        accountStorage.setToken(
            GidUtils.clearPhone(accountName), newToken
        )
        return newToken
    }

}
