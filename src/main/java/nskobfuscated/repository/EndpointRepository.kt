package nskobfuscated.repository

import android.content.Context
import androidx.core.content.edit

/**
 * The phone backend's base URL. The built-in release and stable hosts are placeholders; the system
 * property [API_PROPERTY] (`club.api`, e.g. `http://127.0.0.1:8080`, no trailing slash) names
 * the default one and points the app at a server on this machine. The chosen endpoint is kept.
 */
class EndpointRepository(context: Context) {
    private val preferences = context.getSharedPreferences("zentafen_endpoint", Context.MODE_PRIVATE)

    fun getReleaseEndpoint(): String = RELEASE

    fun getStableEndpoint(): String = STABLE

    fun getDefaultEndpoint(): String = System.getProperty(API_PROPERTY)?.takeIf { it.isNotBlank() } ?: RELEASE

    /** The endpoint in use, with a trailing slash as Retrofit wants a base URL. */
    fun getEndpoint(): String = (preferences.getString(ENDPOINT, null) ?: getDefaultEndpoint()).trimEnd('/') + "/"

    fun setEndpoint(endpoint: String) = preferences.edit { putString(ENDPOINT, endpoint) }

    companion object {
        const val API_PROPERTY = "club.api"
        private const val RELEASE = "https://api.zentafen.example"
        private const val STABLE = "https://api-stable.zentafen.example"
        private const val ENDPOINT = "endpoint"
    }
}
