package ru.ralveto.sdk.objects

/**
 * Holds oauth2 authorization parameters.
 *
 * @property clientId is application client id.
 * @property redirectUri is oauth2 redirect uri.
 * @property state is oauth2 state parameter.
 * @property scope is oauth2 scopes.
 * @property nonce is oidc nonce parameter.
 * */
data class AuthParameters(
    val clientId: String,
    val redirectUri: String,
    val state: String,
    val scope: String,
    val nonce: String,
)
