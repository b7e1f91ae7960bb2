/*
 * Performs the OTP sign-in call. The base class supplies the parameters, headers and account name,
 * and executeRequest wraps the backend's authOtp reply into a GidAccount.
 */
package ru.ralveto.sdk.anchor.businesslayer

import ru.ralveto.sdk.GidServiceLocator
import ru.ralveto.sdk.datalayer.IBackendApi
import ru.ralveto.sdk.objects.GidAccount

internal class AuthOtpRequest(phone: String, otp: String, otpSid: String) :
    AbstractAuthOtpRequest(phone, otp, otpSid) {


    private val api: IBackendApi by GidServiceLocator.inject()



    override fun executeRequest(params: Map<String, String>, baseHeaders: Map<String, String>): GidAccount =
        GidAccount(accountName, api.authOtp(params, baseHeaders))

}
