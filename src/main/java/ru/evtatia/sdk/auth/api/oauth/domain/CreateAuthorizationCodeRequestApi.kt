/*
 * Request body for the authorization-code call, carrying the process id.
 */
package ru.evtatia.sdk.auth.api.oauth.domain

internal data class CreateAuthorizationCodeRequestApi(
    val processId: String
)
