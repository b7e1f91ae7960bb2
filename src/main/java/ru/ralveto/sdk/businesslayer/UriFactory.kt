/*
 * Builds the OAuth2 authorization-code login URI with PKCE. createLoginUri has the cipher generate
 * a verifier and adds the client, redirect, scope and nonce parameters. It then saves a random
 * 43-character state to the GidState preferences and sends that state with the S256 challenge.
 * Last, it adds KfpManager and tracking parameters chosen by feature flags. The state must be
 * saved before the tracking step, because that step reads it back.
 */
package ru.ralveto.sdk.businesslayer

import android.content.SharedPreferences
import android.net.Uri
import nskobfuscated.logging.GidLogger
import nskobfuscated.providers.ConfigProvider
import nskobfuscated.providers.FeatureFlagsProvider
import nskobfuscated.providers.RandomStringGenerator
import ru.ralveto.sdk.DiContainer
import ru.ralveto.sdk.GidSdk
import ru.ralveto.sdk.KfpManager
import ru.ralveto.sdk.PrefsFactory
import ru.ralveto.sdk.datalayer.CryptoUtils
import ru.ralveto.sdk.datalayer.GidCipher
import ru.ralveto.sdk.datalayer.trackers.TrackEventManager

internal class UriFactory {

    companion object {
        private const val KFP_DEVICE_TOKEN_PARAM = "device"
        private const val KFP_DEVICE_SESSION_PARAM = "vn"
        private const val KFP_DEVICE_OS_PARAM = "os"
        private const val KFP_DEVICE_PROVIDER = "android"
        private const val TRACKING_SID_PARAM = "sid"
        private const val CLIENT_ID_PARAM = "client_id"
        private const val REDIRECT_URI_PARAM = "redirect_uri"
        private const val RESPONSE_TYPE_PARAM = "response_type"
        private const val CODE_RESPONSE_TYPE = "code"
        private const val SCOPE_PARAM = "scope"
        private const val STATE_PARAM = "state"
        private const val NONCE_PARAM = "nonce"

        private const val STATE_PAIR = "state"
    }

    private val cipher by DiContainer.inject<GidCipher>()
    private val preferences: SharedPreferences by lazy { PrefsFactory.getPreferences("GidState") }

    /**
     * These custom getters re-read flags and config on every access, so changes between calls are
     * picked up.
     */
    private val flags get() = FeatureFlagsProvider.getFlags()
    private val config get() = ConfigProvider.getConfig()

    fun createLoginUri(oauth2RedirectUri: String?): Uri {
        // Creates this attempt's PKCE verifier before getCodeChallenge is read for the S256
        // challenge below.
        cipher.generateCodeVerifier()
        var uri = Uri.parse("${config.authUrl}/oauth2/auth")
            .buildUpon()
            .appendQueryParameter(CLIENT_ID_PARAM, config.clientId)

        uri = appendRedirectUri(uri, oauth2RedirectUri)
            .appendQueryParameter(RESPONSE_TYPE_PARAM, CODE_RESPONSE_TYPE)
            .appendQueryParameter(SCOPE_PARAM, config.scope)
            .appendQueryParameter(NONCE_PARAM, RandomStringGenerator.generate())

        val state = RandomStringGenerator.generate(43)
        // apply writes to disk later but updates the in-memory preferences at once, so
        // appendStateParams can read the value within this same call.
        preferences.edit().putString(STATE_PAIR, state).apply()
        uri = uri.appendQueryParameter(STATE_PARAM, state)
            .appendQueryParameter("code_challenge", cipher.getCodeChallenge())
            .appendQueryParameter("code_challenge_method", "S256")

        uri = appendKfpParams(uri)
        uri = appendTrackingParams(uri)

        val finalUri = uri.build()

        GidLogger.debug("Open $finalUri")

        TrackEventManager.trackEvent("init")
        return finalUri
    }

    /**
     * A non-null caller value wins, even an empty one; null falls back to config.redirectUri.
     */
    private fun appendRedirectUri(builder: Uri.Builder, redirectUri: String?): Uri.Builder {
        val uri = if (redirectUri != null) {
            builder.appendQueryParameter(REDIRECT_URI_PARAM, redirectUri)
        } else {
            builder.appendQueryParameter(REDIRECT_URI_PARAM, config.redirectUri)
        }
        return uri
    }

    /**
     * Adds device, vn and os=android only when the KFP flag is on; otherwise the builder passes
     * through unchanged.
     */
    private fun appendKfpParams(builder: Uri.Builder): Uri.Builder = builder.apply {
        if (flags.isKfpEnabled()) {
            appendQueryParameter(KFP_DEVICE_TOKEN_PARAM, KfpManager.getKfpToken())
            appendQueryParameter(KFP_DEVICE_SESSION_PARAM, KfpManager.getKfpSession())
            appendQueryParameter(KFP_DEVICE_OS_PARAM, KFP_DEVICE_PROVIDER)
        }
    }

    /**
     * When analytics and the AppMetrica flag are both on, only the AppMetrica fields are added;
     * otherwise appendStateParams chooses by tracking options.
     */
    private fun appendTrackingParams(builder: Uri.Builder): Uri.Builder = builder.apply {
        if (GidSdk.isAnalyticsEnabled() && flags.isAppMetricaEnabled()) {
            appendAppMetricaParams(this)
        } else {
            appendStateParams(this)
        }
    }

    /**
     * Each field is added only when non-empty, so an empty config adds nothing.
     */
    private fun appendAppMetricaParams(builder: Uri.Builder): Uri.Builder = builder.apply {

        if (config.cid.isNotEmpty()) {
            appendQueryParameter("cid", config.cid)
        }

        if (config.sessionId.isNotEmpty()) {
            appendQueryParameter("session_id", config.sessionId)
        }

        if (config.appMetricaDeviceId.isNotEmpty()) {
            appendQueryParameter("appmetrica_device_id", config.appMetricaDeviceId)
        }

        if (config.productName.isNotEmpty()) {
            appendQueryParameter("product_name", config.productName)
        }
    }

    /**
     * tracking_receiver wins over goya: it adds a sid plus the AppMetrica fields, goya adds only
     * those fields, and with neither option nothing is added.
     */
    private fun appendStateParams(builder: Uri.Builder): Uri.Builder = builder.apply {
        val useReceiver = flags.getTrackingOptions().contains("tracking_receiver")
        val useGoya = flags.getTrackingOptions().contains("goya")

        if (useReceiver) {
            val state = preferences.getString(STATE_PAIR, null)
            // The sid is the SHA-256 hex of the state saved in createLoginUri; if no state is
            // stored, generateSessionId returns null.
            appendQueryParameter(TRACKING_SID_PARAM, CryptoUtils.generateSessionId(state))
            appendAppMetricaParams(this)
        } else if (useGoya) {
            appendAppMetricaParams(this)
        }
    }
}
