/*
 * Turns an OAuth2 authorization code into a stored account. Subclasses supply the request
 * parameters and the token call, and execute() fixes the order of steps: get the token, use it to
 * ask the API for the phone, clean the phone, store the account and its token under it, report the
 * login, and return both. Helpers come from the service locator on first use.
 */
package ru.ralveto.sdk.businesslayer

import org.json.JSONException
import ru.ralveto.sdk.AntiFraudWrapper
import ru.ralveto.sdk.GidServiceLocator
import ru.ralveto.sdk.datalayer.GidCipher
import ru.ralveto.sdk.datalayer.GidStorage
import ru.ralveto.sdk.datalayer.GidUtils
import ru.ralveto.sdk.datalayer.IAccountStorage
import ru.ralveto.sdk.datalayer.IGidApi
import ru.ralveto.sdk.objects.GidAccount
import ru.ralveto.sdk.objects.OpenAuthToken
import java.io.IOException

abstract class AbstractOAuth2CodeRequest(
    val code: String,
    val state: String) : AbstractRequest<GidAccount>() {

    protected val cipher: GidCipher by lazy {
        GidServiceLocator.inject(
            GidCipher::class.java
        )
    }
    protected val storage: GidStorage by lazy {
        GidServiceLocator.inject(
            GidStorage::class.java
        )
    }
    protected val accountStorage: IAccountStorage
            by lazy { GidServiceLocator.inject(IAccountStorage::class.java) }
    protected val gidApi: IGidApi
            by lazy { GidServiceLocator.inject(IGidApi::class.java) }


    /**
     * Lazy, so storage is injected only when a subclass first reads appId or deviceId.
     */
    protected val appId by lazy { storage.appId() }

    protected val deviceId by lazy { storage.deviceId() }

    protected abstract fun createParams(): Map<String, String>

    @Throws(IOException::class, JSONException::class)
    protected abstract fun executeCustomRequest(params: Map<String, String>): OpenAuthToken

    @Throws(IOException::class, JSONException::class)
    override fun execute(): GidAccount {
        // If the token call or the phone call throws, the exception propagates and nothing is
        // stored.
        val token = executeCustomRequest(createParams())
        val info = gidApi.requestPhone(token)
        val phone = GidUtils.clearPhone(info.phone)
        accountStorage.addAccount(phone)
        // The account is added before its token is set, and both are keyed by the cleaned phone
        // rather than the raw one.
        accountStorage.setToken(phone, token)
        // report the login to anti-fraud
        AntiFraudWrapper.sendLogin(phone)
        return GidAccount(phone, token)
    }

}
