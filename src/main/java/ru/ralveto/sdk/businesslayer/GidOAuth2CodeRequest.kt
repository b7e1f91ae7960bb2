/*
 * Builds the authorization-code grant parameters from the code, the state, the shared config and
 * the cipher's verifier, then exchanges them through the API for an OpenAuthToken.
 */
package ru.ralveto.sdk.businesslayer

import java.io.IOException
import org.json.JSONException
import ru.ralveto.sdk.objects.OpenAuthToken

internal class GidOAuth2CodeRequest(code: String, state: String) : AbstractOAuth2CodeRequest(code, state) {
    /**
     * Under PKCE, code_verifier must match the challenge sent when the code was requested.
     */
    override fun createParams(): Map<String, String> = mapOf(
        "code" to code,
        "scope" to config.scope,
        "code_verifier" to cipher.verifier(),
        "client_id" to config.clientId,
        "grant_type" to "authorization_code",
        "redirect_uri" to config.oauth2RedirectUri,
        "state" to state
    )

    @Throws(IOException::class, JSONException::class)
    override fun executeCustomRequest(params: Map<String, String>): OpenAuthToken = gidApi.oauth2Code(params)
}
