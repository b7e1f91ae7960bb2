/*
 * Contract for phone checks, login and registration OTP requests, authorization-code exchange, and
 * token-authorized reads of user info and score. OTP requests take a header map alongside the
 * parameters. requestPhone and requestScore authenticate with an OpenAuthToken rather than plain
 * parameters. Every method declares IOException and JSONException for Java callers.
 */
package ru.ralveto.sdk.datalayer

import java.io.IOException

import org.json.JSONException

import ru.ralveto.sdk.objects.LoginOtpInfo
import ru.ralveto.sdk.objects.OpenAuthToken
import ru.ralveto.sdk.objects.PhoneInfo
import ru.ralveto.sdk.objects.RegistrationOtpInfo
import ru.ralveto.sdk.objects.ScoreInfo
import ru.ralveto.sdk.objects.UserInfo

interface IGidApi {

    @Throws(IOException::class, JSONException::class)
    fun checkPhone(params: Map<String, String>): PhoneInfo

    @Throws(IOException::class, JSONException::class)
    fun oauth2Code(params: Map<String, String>): OpenAuthToken

    @Throws(IOException::class, JSONException::class)
    fun requestLoginOtp(params: Map<String, String>, headers: Map<String, String>): LoginOtpInfo

    @Throws(IOException::class, JSONException::class)
    fun requestRegistrationOtp(params: Map<String, String>, headers: Map<String,String>): RegistrationOtpInfo

    /**
     * Takes only the token and yields UserInfo, not PhoneInfo.
     */
    @Throws(IOException::class, JSONException::class)
    fun requestPhone(token: OpenAuthToken): UserInfo

    @Throws(IOException::class, JSONException::class)
    fun requestScore(params: Map<String, String>, token: OpenAuthToken): ScoreInfo
}
