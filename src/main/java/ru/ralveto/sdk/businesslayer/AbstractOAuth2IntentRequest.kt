/*
 * Builds the OAuth2 authorization address with PKCE. Client, redirect URI, scope and the code
 * response type come from the config; nonce and state are fresh random strings; the challenge
 * comes from the cipher, with method S256.
 */
package ru.ralveto.sdk.businesslayer

import android.content.Intent
import android.net.Uri
import ru.ralveto.sdk.GidServiceLocator
import ru.ralveto.sdk.datalayer.GidCipher
import ru.ralveto.sdk.datalayer.GidUtils
import java.security.NoSuchAlgorithmException

abstract class AbstractOAuth2IntentRequest : AbstractRequest<Intent>() {

    private val cipher: GidCipher by lazy {
        GidServiceLocator.inject(
            GidCipher::class.java
        )
    }

    private val baseUrl = config.baseUrl + REQUEST_OAUTH2_AUTH

    @Throws(NoSuchAlgorithmException::class)
    fun createUri(): Uri {
        // This must run before cipher.challenge() is read below, and CreateAnchorIntentRequest
        // keeps the same order.
        cipher.encrypt()
        return Uri.parse(baseUrl).buildUpon()
            .appendQueryParameter("client_id", config.clientId)
            .appendQueryParameter("redirect_uri", config.oauth2RedirectUri)
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("scope", config.scope)
            .appendQueryParameter("nonce", GidUtils.createRandomString())
            .appendQueryParameter("state", GidUtils.createRandomString())
            .appendQueryParameter("code_challenge", cipher.challenge())
            .appendQueryParameter("code_challenge_method", "S256")
            .build()
    }

    companion object {
        private const val REQUEST_OAUTH2_AUTH = "/oauth2/auth"
    }

}
