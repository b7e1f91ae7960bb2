/*
 * Trades an authorization code and state for a token, then records the account under the
 * normalized phone number. execute builds the form fields from config, cipher and storage, calls
 * authCode, stores the account and its token, reports the login to AntiFraudWrapper, and returns
 * both as a GidAccount. Storage and the login report happen only after authCode returns, so an
 * IOException or JSONException from that call leaves nothing saved and nothing reported.
 */
package ru.ralveto.sdk.businesslayer

import java.io.IOException
import org.json.JSONException

import ru.ralveto.sdk.AntiFraudWrapper
import ru.ralveto.sdk.GidServiceLocator
import ru.ralveto.sdk.datalayer.GidCipher
import ru.ralveto.sdk.datalayer.GidStorage
import ru.ralveto.sdk.datalayer.GidUtils
import ru.ralveto.sdk.datalayer.IAccountStorage
import ru.ralveto.sdk.datalayer.IBackendApi
import ru.ralveto.sdk.objects.GidAccount

internal class SampleAuthCodeRequest(
    val phone: String,
    val code: String,
    val state: String
) : AbstractRequest<GidAccount>() {

    private val api by lazy { GidServiceLocator.inject(IBackendApi::class.java) }
    private val cipher by lazy { GidServiceLocator.inject(GidCipher::class.java) }
    private val accountStorage: IAccountStorage by lazy { GidServiceLocator.inject(IAccountStorage::class.java) }
    protected val storage: GidStorage by lazy { GidServiceLocator.inject(GidStorage::class.java) }

    @Throws(IOException::class, JSONException::class)
    override fun execute(): GidAccount {
        // The same cleared phone keys the stored account, its token, the login report and the
        // returned GidAccount.
        val clearedPhone = GidUtils.clearPhone(phone)
        val params = mapOf(
            "code" to code,
            "state" to state,
            "code_verifier" to cipher.verifier(),
            "client_id" to config.clientId,
            "device_id" to storage.deviceId(),
            "app_id" to storage.appId(),
            "redirect_uri" to config.anchorRedirectUri,
            "grant_type" to "authorization_code"
        )
        val token = api.authCode(params)

        accountStorage.addAccount(clearedPhone)
        accountStorage.setToken(clearedPhone, token)
        AntiFraudWrapper.sendLogin(clearedPhone)

        return GidAccount(clearedPhone, token)
    }
}
