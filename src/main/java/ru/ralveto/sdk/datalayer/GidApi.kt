/*
 * Implements the SDK's server calls on top of AbstractApi. Each method opens a connection for one
 * endpoint path. It may add headers and post a JSON or form body, then calls checkResponse.
 * Finally it reads the whole response body and hands it to factory, which parses it into a result
 * object. The phone check passes its params to createConnection and posts nothing. The user-info
 * call sends no body and authenticates with a header built from an OpenAuthToken. The order is
 * fixed: headers are attached before the body is posted, and the response is checked before its
 * stream is read.
 */
package ru.ralveto.sdk.datalayer

import ru.ralveto.sdk.GidServiceLocator
import ru.ralveto.sdk.objects.LoginOtpInfo
import ru.ralveto.sdk.objects.OpenAuthToken
import ru.ralveto.sdk.objects.PhoneInfo
import ru.ralveto.sdk.objects.RegistrationOtpInfo
import ru.ralveto.sdk.objects.ScoreInfo
import ru.ralveto.sdk.objects.UserInfo
import java.util.Locale

/**
 * GidApi class for connection with server
 */
open class GidApi : AbstractApi(), IGidApi {

    companion object {

        const val HEADER_AUTHORIZATION = "Authorization"

        const val X_GID_NONCE = "x-gid-nonce"
        const val X_GID_TS = "x-gid-ts"
        const val X_GID_HASH = "x-gid-hash"
        const val X_GID_DEVICE_TYPE = "x-gid-device-type"
        const val X_GID_DEVICE_ID = "x-gid-device-id"

        /**
         * Four paths embed this version: check_phone, send_otp_password, register and score.
         * Changing it moves all four, but not the OAuth2 token or userinfo paths.
         */
        protected const val API_VERSION = "v0.3"
        protected const val REQUEST_CHECK_PHONE = "/api/$API_VERSION/sdk/actions/check_phone/"
        protected const val REQUEST_SEND_OTP_PASSWORD =
            "/api/$API_VERSION/sdk/actions/send_otp_password/"
        protected const val REQUEST_REGISTER = "/api/$API_VERSION/sdk/accounts/register/"
        protected const val REQUEST_OAUTH2_TOKEN = "/oauth2/token"
        protected const val REQUEST_SCORE = "/api/$API_VERSION/sdk/users/score/"
        protected const val REQUEST_PHONE = "/api/gid/userinfo"

    }

    protected val storage: GidStorage by lazy {
        GidServiceLocator.inject(GidStorage::class.java)
    }

    /**
     * Get config value: base url to connection
     */
    override fun baseUrl() = config.baseUrl

    /**
     * Call api to check given phone
     *
     * @param params phone phone number
     * returns: Info about phone
     */
    override fun checkPhone(params: Map<String, String>): PhoneInfo {
        val connection = createConnection(REQUEST_CHECK_PHONE, params)
        checkResponse(connection)
        val inputStream = connection.inputStream
        val body = downloadBody(inputStream)
        return factory.createPhoneInfo(body)
    }

    /**
     * Request sms code to confirm the login
     * @param params - request params
     * returns: OTP information
     */
    override fun requestLoginOtp(params: Map<String, String>, headers: Map<String, String>): LoginOtpInfo {
        // Params are serialized to JSON before the connection is created, so a serialization
        // failure happens before any connection is opened.
        val json = factory.toJsonString(params)
        val connection = createConnection(REQUEST_SEND_OTP_PASSWORD)
        // Caller-supplied headers are added before post, so they are already set when the body is
        // written.
        addHeaders(connection, headers)
        post(connection, APPLICATION_JSON, json)
        checkResponse(connection)
        val inputStream = connection.inputStream
        val body = downloadBody(inputStream)
        return factory.createOtpInfo(body)
    }

    override fun requestRegistrationOtp(
        params: Map<String, String>,
        headers: Map<String, String>
    ): RegistrationOtpInfo {
        val json = factory.toJsonString(params)
        val connection = createConnection(REQUEST_REGISTER)
        addHeaders(connection, headers)
        post(connection, APPLICATION_JSON, json)
        checkResponse(connection)
        val inputStream = connection.inputStream
        val body = downloadBody(inputStream)
        return factory.createRegisterInfo(body)
    }

    override fun oauth2Code(params: Map<String, String>): OpenAuthToken {
        // The token endpoint takes a form-encoded body, unlike the JSON bodies of the other POST
        // calls. No header is added here, so anything the server needs must travel in params.
        val json = factory.toFormString(params)
        val connection = createConnection(REQUEST_OAUTH2_TOKEN)
        post(connection, APPLICATION_FORM, json)
        checkResponse(connection)
        val inputStream = connection.inputStream
        val body = downloadBody(inputStream)
        return factory.createOpenAuthToken(body)
    }

    /**
     * Call api to request score
     *
     * @param params params credential data to call
     * returns: score info
     */
    override fun requestScore(params: Map<String, String>, token: OpenAuthToken): ScoreInfo {
        val json = factory.toJsonString(params)
        val connection = createConnection(REQUEST_SCORE)
        // This is the only POST here that builds its own Authorization header; the login and
        // registration calls rely on caller-supplied headers instead.
        val headers = createAuthenticatedHeaders(token)
        addHeaders(connection, headers)
        post(connection, APPLICATION_JSON, json)
        checkResponse(connection)
        val inputStream = connection.inputStream
        val body = downloadBody(inputStream)
        return factory.createScoreInfo(body)
    }

    /**
     * Request user info
     * @param token - authorization info
     * returns: user information
     */
    override fun requestPhone(token: OpenAuthToken): UserInfo {
        // No body is posted; the token goes only in the Authorization header.
        val connection = createConnection(REQUEST_PHONE)
        val headers = createAuthenticatedHeaders(token)
        addHeaders(connection, headers)
        checkResponse(connection)
        val inputStream = connection.inputStream
        val body = downloadBody(inputStream)
        return factory.createUserInfo(body)
    }

    /**
     * Upper-cases only the first character, and only when it is lower case, using the default
     * locale. For example, "bearer" becomes "Bearer", "Bearer" and "MAC" pass through unchanged,
     * and an empty type stays empty.
     */
    protected fun getTokenType(token: OpenAuthToken): String {
        // Capitalize the first letter of the token type
        var tokenType = token.tokenType
        if (tokenType.isNotEmpty()) {
            tokenType = tokenType.first()
                .run { if (isLowerCase()) titlecase(Locale.getDefault()) else toString() } +
                    tokenType.substring(1)
        }
        return tokenType
    }

    /**
     * Returns a mutable single-entry map, so callers could add more entries before addHeaders.
     * With type "bearer" and access token "abc", the header value is "Bearer abc".
     */
    protected fun createAuthenticatedHeaders(token: OpenAuthToken): MutableMap<String, String> {
        return mutableMapOf(
            HEADER_AUTHORIZATION to "${getTokenType(token)} ${token.accessToken}"
        )
    }
}
