/*
 * Base for requests that sign in with a phone number and a one-time code. execute sends the OTP
 * parameters through the subclass's executeRequest, then stores the account and the token it
 * returned, and finally returns the account. Storage is written only after executeRequest returns,
 * so if that call throws, nothing is stored.
 */
package ru.ralveto.sdk.anchor.businesslayer

import ru.ralveto.sdk.GidServiceLocator
import ru.ralveto.sdk.datalayer.GidCipher
import ru.ralveto.sdk.datalayer.GidUtils
import ru.ralveto.sdk.datalayer.IAccountStorage
import ru.ralveto.sdk.objects.GidAccount

abstract class AbstractAuthOtpRequest(
        val phone: String,
        val otp: String,
        val otpSid: String,
) : AbstractSignedRequest<GidAccount>() {

    protected val accountStorage by GidServiceLocator.inject<IAccountStorage>()
    protected val cipher by GidServiceLocator.inject<GidCipher>()

    /**
     * Both the stored account name and the "phone" parameter use the cleaned number rather than
     * the raw input, and it is computed only once.
     */
    protected val accountName: String by lazy { GidUtils.clearPhone(phone) }

    final override fun execute(baseHeaders: Map<String, String>): GidAccount {
        val response = executeRequest(createParams(), baseHeaders)
        accountStorage.addAccount(accountName)
        accountStorage.setToken(accountName, response.token)
        return response
    }

    protected fun createParams(): Map<String, String> = mapOf(
            "phone" to accountName,
            "otp" to otp,
            "otp_sid" to otpSid,
            "scope" to config.scope,
            "grant_type" to "sdk_otp",
            "code_verifier" to cipher.verifier(),
            "app_id" to storage.appId(),
            "device_id" to storage.deviceId(),
            "client_id" to config.clientId,
            "v" to "0.3",
            "cid" to storage.deviceTag(),
    )

    abstract fun executeRequest(
        params: Map<String, String>,
        baseHeaders: Map<String, String>,
    ): GidAccount
}
