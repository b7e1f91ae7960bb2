/*
 * Sends token requests to the backend and turns each reply into a result. Every public method
 * follows the same sequence: serialize the caller's params to JSON, resolve the request path with
 * getPath, open a connection, post the body, call checkResponse, then read the response body. The
 * four token methods parse that body into an OpenAuthToken, while revoke only tests whether the
 * body is empty. authOtp is the only method that also applies caller-supplied headers.
 */
package ru.ralveto.sdk.datalayer

import ru.ralveto.sdk.R
import ru.ralveto.sdk.objects.OpenAuthToken

/**
 * Запросы получения, обновления и отзыва токенов через бэкенд.
 */
internal open class SimpleBackendApi : AbstractApi(), IBackendApi {

    override fun baseUrl(): String {
        return config.backendBaseUrl
    }

    /**
     * The caller's headers are added after the connection is created and before post, so they are
     * in place when the body is sent.
     */
    override fun authOtp(params: Map<String, String>, headers: Map<String, String>): OpenAuthToken {
        val requestBody = factory.toJsonString(params)
        val url = getPath(BackendPath.REQUEST_AUTH_OTP)
        val connection = createConnection(url)
        addHeaders(connection, headers)
        post(connection, APPLICATION_JSON, requestBody)
        // checkResponse runs before the body is read, so the token factory is only reached once
        // that check has passed.
        checkResponse(connection)
        val responseBody = downloadBody(connection.inputStream)
        return factory.createOpenAuthToken(responseBody)
    }

    override fun authCode(params: Map<String, String>): OpenAuthToken {
        val requestBody = factory.toJsonString(params)
        val url = getPath(BackendPath.REQUEST_AUTH_CODE)
        val connection = createConnection(url)
        post(connection, APPLICATION_JSON, requestBody)
        checkResponse(connection)
        val responseBody = downloadBody(connection.inputStream)
        return factory.createOpenAuthToken(responseBody)
    }

    /**
     * When their path resources are blank, authCode, oauth2Code and refresh all post to the same
     * default token path, so only the params the caller passes tell these requests apart.
     */
    override fun oauth2Code(params: Map<String, String>): OpenAuthToken {
        val requestBody = factory.toJsonString(params)
        val url = getPath(BackendPath.REQUEST_OAUTH2_CODE)
        val connection = createConnection(url)
        post(connection, APPLICATION_JSON, requestBody)
        checkResponse(connection)
        val responseBody = downloadBody(connection.inputStream)
        return factory.createOpenAuthToken(responseBody)
    }

    override fun refresh(params: Map<String, String>): OpenAuthToken {
        val requestBody = factory.toJsonString(params)
        val url = getPath(BackendPath.REQUEST_REFRESH)
        val connection = createConnection(url)
        post(connection, APPLICATION_JSON, requestBody)
        checkResponse(connection)
        val responseBody = downloadBody(connection.inputStream)
        return factory.createOpenAuthToken(responseBody)
    }

    override fun revoke(params: Map<String, String>): Boolean {
        val requestBody = factory.toJsonString(params)
        val url = getPath(BackendPath.REQUEST_REVOKE)
        val connection = createConnection(url)
        // Like the other requests, this one is sent with APPLICATION_JSON as the content type,
        // matching the body built by toJsonString.
        post(connection, APPLICATION_JSON, requestBody)
        checkResponse(connection)
        val responseBody = downloadBody(connection.inputStream)
        // Success means an empty response body; any non-empty body returns false and is not
        // parsed.
        return responseBody.isEmpty()
    }

    /**
     * Reads the path from a string resource and uses the matching default constant only when that
     * resource is blank or whitespace. For example, a blank gid_backend_revoke_path yields
     * "/api/v0.3/backend/oauth/revoke". The when covers every BackendPath value without an else
     * branch.
     */
    private fun getPath(path: BackendPath): String {
        return when (path) {
            BackendPath.REQUEST_AUTH_OTP -> {
                context.getString(R.string.gid_backend_auth_otp_path).ifBlank { REQUEST_AUTH_OTP_DEFAULT }
            }
            BackendPath.REQUEST_AUTH_CODE -> {
                context.getString(R.string.gid_backend_auth_code_path).ifBlank { REQUEST_AUTH_CODE_DEFAULT }
            }
            BackendPath.REQUEST_OAUTH2_CODE -> {
                context.getString(R.string.gid_backend_oauth2_code_path).ifBlank { REQUEST_OAUTH2_CODE_DEFAULT }
            }
            BackendPath.REQUEST_REFRESH -> {
                context.getString(R.string.gid_backend_refresh_path).ifBlank { REQUEST_REFRESH_DEFAULT }
            }
            BackendPath.REQUEST_REVOKE -> {
                context.getString(R.string.gid_backend_revoke_path).ifBlank { REQUEST_REVOKE_DEFAULT }
            }
        }
    }

    companion object {
        /**
         * Interpolated into every default path at compile time, so changing it moves all five
         * defaults together.
         */
        protected const val API_VERSION = "v0.3"

        protected const val REQUEST_AUTH_OTP_DEFAULT = "/api/${API_VERSION}/backend/auth"
        protected const val REQUEST_AUTH_CODE_DEFAULT = "/api/${API_VERSION}/backend/oauth/token"
        protected const val REQUEST_OAUTH2_CODE_DEFAULT = "/api/${API_VERSION}/backend/oauth/token"
        protected const val REQUEST_REFRESH_DEFAULT = "/api/${API_VERSION}/backend/oauth/token"
        protected const val REQUEST_REVOKE_DEFAULT = "/api/${API_VERSION}/backend/oauth/revoke"
    }

}
