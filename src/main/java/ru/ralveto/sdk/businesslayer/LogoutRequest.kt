/*
 * Logs an account out by revoking its stored access token on the backend. It then removes the
 * token locally and reports the logout through the anti-fraud wrapper.
 */
package ru.ralveto.sdk.businesslayer

import java.io.IOException
import org.json.JSONException
import ru.ralveto.sdk.AntiFraudWrapper
import ru.ralveto.sdk.GidServiceLocator
import ru.ralveto.sdk.datalayer.IAccountStorage
import ru.ralveto.sdk.datalayer.IBackendApi

internal class LogoutRequest(
    private val accountName: String
) : AbstractRequest<Boolean>() {

    private val accountStorage: IAccountStorage by lazy { GidServiceLocator.inject(IAccountStorage::class.java) }

    private val api: IBackendApi by lazy { GidServiceLocator.inject(IBackendApi::class.java) }

    @Throws(IOException::class, JSONException::class)
    override fun execute(): Boolean {
        val token = accountStorage.getToken(accountName)
        // Throws IllegalStateException when no token is stored, before any network call is made.
        checkNotNull(token) { "Token does not exists" }

        val params = mapOf(
            "client_id" to config.clientId,
            "token" to token.accessToken
        )
        // Local removal and the anti-fraud report run only if revoke returns without throwing.
        api.revoke(params)
        accountStorage.removeToken()

        AntiFraudWrapper.sendLogout()
        return true
    }

}
