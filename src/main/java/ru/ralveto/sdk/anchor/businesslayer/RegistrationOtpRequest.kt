/*
 * Builds the registration OTP request body from a code challenge taken from the cipher and device
 * identifiers taken from storage, then sends it with the caller's headers.
 */
package ru.ralveto.sdk.anchor.businesslayer

import ru.ralveto.sdk.GidServiceLocator
import ru.ralveto.sdk.datalayer.GidCipher
import ru.ralveto.sdk.datalayer.GidUtils
import ru.ralveto.sdk.datalayer.IGidApi
import ru.ralveto.sdk.objects.RegistrationOtpInfo

class RegistrationOtpRequest(
    private val phone: String,
) : AbstractSignedRequest<RegistrationOtpInfo>() {

    private val cipher by lazy { GidServiceLocator.inject(GidCipher::class.java) }

    private val api by lazy { GidServiceLocator.inject(IGidApi::class.java) }

    override fun execute(baseHeaders: Map<String, String>): RegistrationOtpInfo {
        // Runs before the body is built, so challenge() and method() below are read after it.
        cipher.encrypt()
        val body = mapOf(
            "phone" to GidUtils.clearPhone(phone),
            "code_challenge" to cipher.challenge(),
            "code_challenge_method" to cipher.method(),
            "app_id" to storage.appId(),
            "device_id" to storage.deviceId(),
            "client_id" to config.clientId,
            "v" to "0.3",
            "cid" to storage.deviceTag()
        )
        // baseHeaders come from the signed request base and are passed through unchanged.
        return api.requestRegistrationOtp(body, baseHeaders)
    }
}
