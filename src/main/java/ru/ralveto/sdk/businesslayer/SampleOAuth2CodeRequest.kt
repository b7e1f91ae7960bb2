/*
 * Provides the two overrides of AbstractOAuth2CodeRequest for exchanging an OAuth2 code.
 * createParams pairs the code and state with the configured scope, client id and redirect address
 * plus the cipher's verifier; executeCustomRequest posts that map to oauth2Code and returns the
 * resulting token.
 */
package ru.ralveto.sdk.businesslayer

import java.io.IOException
import org.json.JSONException

import ru.ralveto.sdk.GidServiceLocator
import ru.ralveto.sdk.datalayer.IBackendApi
import ru.ralveto.sdk.objects.OpenAuthToken

internal class SampleOAuth2CodeRequest(
    code: String,
    state: String
) : AbstractOAuth2CodeRequest(code, state) {

    private val api by lazy { GidServiceLocator.inject(IBackendApi::class.java) }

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
    override fun executeCustomRequest(params: Map<String, String>): OpenAuthToken {
        return api.oauth2Code(params)
    }
}
