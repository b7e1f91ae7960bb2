/*
 * Fetches the public client config for config().clientId() through ConfigApi.getPublicConfig. It
 * applies local overrides for enable_kfp and trackers, then stores the merged config in
 * ConfigHolder and returns it.
 */
package ru.ralveto.sdk.businesslayer

import nskobfuscated.data.ConfigApi
import nskobfuscated.data.ConfigHolder
import nskobfuscated.model.ClientConfig
import nskobfuscated.request.BaseRequest
import ru.ralveto.sdk.DiContainer
import ru.ralveto.sdk.PrefsFactory

class GetPublicConfigRequest : BaseRequest<ClientConfig>() {

    private val preferences by lazy { PrefsFactory.create("GidSdkPreferences") }
    private val configApi by lazy { DiContainer.resolve(ConfigApi::class.java) }

    override fun execute(): ClientConfig {
        val params = mapOf("client_id" to config().clientId())
        // For a stored trackers value of "a, b" the list becomes [a, b]. Without that key the
        // server list stays.
        val clientConfig = configApi.getPublicConfig(params).applyPreferences()
        ConfigHolder.update(clientConfig)
        return clientConfig
    }

    // Stored trackers are a comma-separated list; all other values use defaults
    private fun ClientConfig.applyPreferences() =
        ClientConfig(
            enableKfp = preferences.getBoolean("enable_kfp", enableKfp),
            trackers = preferences.getString("trackers", null)?.split(",")?.map { it.trim() } ?: trackers
        )
}
