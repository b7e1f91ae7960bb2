/*
 * Fetches the full client config for config().clientId() from ConfigApi and overlays flags from
 * the GidSdkPreferences store. It then publishes the merged result to ConfigHolder and returns it.
 * Each overridden field passes the server value as the getBoolean or getString default, so a
 * missing preference keeps the server setting.
 */
package ru.ralveto.sdk.businesslayer

import nskobfuscated.data.ConfigApi
import nskobfuscated.data.ConfigHolder
import nskobfuscated.model.ClientConfig
import nskobfuscated.request.BaseRequest
import ru.ralveto.sdk.DiContainer
import ru.ralveto.sdk.PrefsFactory

class GetConfigRequest : BaseRequest<ClientConfig>() {

    private val preferences by lazy { PrefsFactory.create("GidSdkPreferences") }
    private val configApi by lazy { DiContainer.resolve(ConfigApi::class.java) }

    override fun execute(): ClientConfig {
        val params = mapOf("client_id" to config().clientId())
        val clientConfig = configApi.getConfig(params).applyPreferences()
        // ConfigHolder receives the merged config, so other readers see the local overrides as
        // well.
        ConfigHolder.update(clientConfig)
        return clientConfig
    }

    // Locally stored flags override the server values; trackers fall back to the default
    private fun ClientConfig.applyPreferences() =
        ClientConfig(
            enableKfp = preferences.getBoolean("enable_kfp", enableKfp),
            googleRecaptcha = preferences.getString("google_recaptcha", googleRecaptcha) ?: googleRecaptcha,
            publicKey = publicKey,
            enableCryptoWa = preferences.getBoolean("enable_crypto_wa", enableCryptoWa),
            enableGoyaKey = preferences.getBoolean("enable_goya_key", enableGoyaKey),
            settings = settings
        )
}
