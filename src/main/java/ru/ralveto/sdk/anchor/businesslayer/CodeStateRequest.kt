/*
 * Requests an OAuth2 authorization code through IAnchorApi.openAuth. The form combines the
 * caller's AuthParameters, the device and app identity from AnchorClientInfo, and the scope from
 * the inherited config. The OpenAuthToken is passed beside the form rather than inside it.
 */
package ru.ralveto.sdk.anchor.businesslayer

import ru.ralveto.sdk.GidServiceLocator
import ru.ralveto.sdk.anchor.objects.AnchorClientInfo
import ru.ralveto.sdk.businesslayer.AbstractRequest
import ru.ralveto.sdk.datalayer.IAnchorApi
import ru.ralveto.sdk.objects.AuthParameters
import ru.ralveto.sdk.objects.OAuth2Info
import ru.ralveto.sdk.objects.OpenAuthToken

internal class CodeStateRequest(
    private val token: OpenAuthToken,
    private val clientInfo: AnchorClientInfo,
    private val parameters: AuthParameters
) : AbstractRequest<OAuth2Info>() {


    private val anchorApi : IAnchorApi by GidServiceLocator.inject()



    /**
     * response_type is fixed to "code" and the PKCE method to "S256". Under PKCE, S256 means the
     * challenge is the base64url SHA-256 of a verifier, so clientInfo.challenge must already be
     * built that way.
     */
    override fun execute(): OAuth2Info =
        anchorApi.openAuth(
            mapOf(
                "client_id" to parameters.clientId,
                "user_id" to clientInfo.userId,
                "device_id" to clientInfo.deviceId,
                "app_id" to clientInfo.appId,
                "scope" to config.scope,
                "state" to parameters.state,
                "nonce" to parameters.nonce,
                "redirect_uri" to parameters.redirectUri,
                "response_type" to "code",
                "code_challenge" to clientInfo.challenge,
                "code_challenge_method" to "S256"
            ), token
        )
}
