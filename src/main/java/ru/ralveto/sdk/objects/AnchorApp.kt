package ru.ralveto.sdk.objects

/**
 * Represents anchor app for authorization.
 *
 * @property info holds information about app and user account.
 * @property parameters are oauth2 authorization parameters.
 * */
data class AnchorApp(
    val info: AnchorInfo,
    val parameters: AuthParameters,
)
