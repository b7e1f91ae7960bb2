/*
 * Requests a login OTP for a phone number. It sends a PKCE-style challenge taken from GidCipher,
 * plus app, device and client identity taken from the inherited storage and config.
 */
package ru.ralveto.sdk.anchor.businesslayer

import ru.ralveto.sdk.GidServiceLocator
import ru.ralveto.sdk.datalayer.GidCipher
import ru.ralveto.sdk.datalayer.GidUtils
import ru.ralveto.sdk.datalayer.IGidApi
import ru.ralveto.sdk.objects.LoginOtpInfo

internal class LoginOtpRequest(private val phone: String) : AbstractSignedRequest<LoginOtpInfo>() {



    private val cipher : GidCipher by GidServiceLocator.inject()
    private val api: IGidApi by GidServiceLocator.inject()



    override fun execute(baseHeaders: Map<String, String>): LoginOtpInfo {

        // encrypt is called on the same cipher instance before its challenge and method are read
        // into the parameters, so keep this call ahead of them.
        cipher.encrypt()

        // The caller's baseHeaders are passed through unchanged.
        return api.requestLoginOtp(
            params = mapOf(
                "phone" to GidUtils.clearPhone(phone),
                "code_challenge" to cipher.challenge(),
                "code_challenge_method" to cipher.method(),
                "app_id" to storage.appId(),
                "device_id" to storage.deviceId(),
                "client_id" to config.clientId,
                "v" to "0.3",
                "cid" to storage.deviceTag()
            ),
            headers = baseHeaders
        )
    }
}
