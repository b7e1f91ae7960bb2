package ru.ralveto.sdk.objects

/**
 * Holds stand config.
 *
 * @property clientId is application client id.
 * @property secret is application client secret.
 * @property baseUrl is auth base url.
 * @property backendBaseUrl is auth backend url.
 * @property scope is oauth2 scopes.
 * @property anchorRedirectUri is uri to return to from anchor app.
 * @property oauth2RedirectUri is uri to return to from oauth2 form.
 * @property logoutRedirectUri is uri for redirect after logout.
 * @property anchorApps is list of anchor app package names.
 * */
data class GidConfig(
    val clientId: String,
    val secret: String,
    val baseUrl: String,
    val backendBaseUrl: String,
    val scope: String,
    val anchorRedirectUri: String,
    val oauth2RedirectUri: String,
    val logoutRedirectUri: String,
    val anchorApps: List<String>,
)
