/*
 * Exchanges an OAuth2 authorization code for TokenData by sending the parameters from buildParams
 * to TokenApi.exchangeCode.
 */
package ru.ralveto.sdk.businesslayer

import nskobfuscated.data.TokenApi
import nskobfuscated.model.TokenData
import ru.ralveto.sdk.DiContainer

class BackendOAuth2CodeRequest(
    code: String,
    state: String
) : AbstractOAuth2CodeRequest(code, state) {

    private val tokenApi by lazy { DiContainer.resolve(TokenApi::class.java) }

    override fun requestToken(params: Map<String, String>): TokenData =
        tokenApi.exchangeCode(params)

    /**
     * Under PKCE the server accepts the code only if code_verifier matches the challenge sent with
     * the authorization request, and redirect_uri must equal the one used there.
     */
    override fun buildParams(): Map<String, String> =
        mapOf(
            "code" to code(),
            "state" to state(),
            "scope" to config().scope(),
            "code_verifier" to pkce().codeVerifier(),
            "client_id" to config().clientId(),
            "grant_type" to "authorization_code",
            "redirect_uri" to config().redirectUri()
        )
}
