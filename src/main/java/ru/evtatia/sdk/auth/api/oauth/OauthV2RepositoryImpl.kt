/*
 * Runs the two OAuth v2 calls as one blocking result. createAuthorizationCode first starts a
 * process for the client id. On success, it requests an authorization code for the returned
 * processId and maps the reply to the public response type. If the first call fails, that failure
 * is returned as it is and the second call is never made. Each request builds its own Bearer
 * header, so getToken is called once per request and may return a different token each time.
 */
package ru.evtatia.sdk.auth.api.oauth

import ru.evtatia.sdk.auth.api.executeNotSuspendWithResult
import ru.evtatia.sdk.auth.api.parseResponseToResult
import ru.evtatia.sdk.auth.api.oauth.domain.CreateAuthorizationCodeRequestApi
import ru.evtatia.sdk.auth.api.oauth.domain.CreateAuthorizationCodeResponse
import ru.evtatia.sdk.auth.api.oauth.domain.CreateProcessRequestApi
import ru.evtatia.sdk.auth.api.oauth.domain.toResultCreateAuthorizationCodeResponse

internal class OauthV2RepositoryImpl(
    private val api: OauthV2Api,
    private val getToken: () -> String
) : OauthV2Repository {

    /**
     * The fold keeps the result flat, because the success branch returns the Result of the inner
     * call instead of wrapping it again.
     */
    override fun createAuthorizationCode(
        clientId: String
    ): Result<CreateAuthorizationCodeResponse> = executeNotSuspendWithResult {
        parseResponseToResult(
            response = api.createProcess(
                token = prepareAuthorizationHeader(),
                body = CreateProcessRequestApi(clientId = clientId)
            )
        ).fold(
            onSuccess = { response ->
                authorizationCode(
                    processId = response.processId
                )
            },
            onFailure = { Result.failure(it) }
        )
    }

    private fun authorizationCode(
        processId: String
    ): Result<CreateAuthorizationCodeResponse> = executeNotSuspendWithResult {
        parseResponseToResult(
            response = api.authorizationCode(
                token = prepareAuthorizationHeader(),
                body = CreateAuthorizationCodeRequestApi(
                    processId = processId
                )
            )
        ).toResultCreateAuthorizationCodeResponse()
    }

    /**
     * When getToken returns "abc", the header value is "Bearer abc".
     */
    private fun prepareAuthorizationHeader(): String {
        return "Bearer ${getToken()}"
    }
}
