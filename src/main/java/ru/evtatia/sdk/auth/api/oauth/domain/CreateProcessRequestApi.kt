/*
 * Request body for the create-process call, carrying the client id.
 */
package ru.evtatia.sdk.auth.api.oauth.domain

internal data class CreateProcessRequestApi(
    val clientId: String
)
