/*
 * Builds the JSON config string handed to the WebView page. It holds the API key, the WebSocket
 * URL, a flag for whether segment stats are wanted, and the supported feature list. Serialization
 * uses Moshi-generated adapters. Any exception is logged and becomes an empty string rather than
 * being thrown to the JS caller.
 */
package com.dorsaren.core.webview

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.dorsaren.core.TeleportConfiguration
import com.dorsaren.core.server.WebSocketFacade
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.detailedMessage

internal class JsConfigProvider(
    private val configuration: TeleportConfiguration,
    private val webSocketFacade: WebSocketFacade,
    private val moshi: Moshi,
) {

    /**
     * Returns the production config shape.
     */
    fun getJsonConfig() = getProdConfigs()

    private fun getDebugConfigs(): String {
        val configs = DebugConfigs(
            configuration.apiKey,
            webSocketFacade.getWebSocketUrl(),
            isNeedSegmentStats = configuration.segmentStatListener != null,
            useFakeP2PForAndroid = 0,
            features = supportFeatures,
        )

        return try {
            moshi.adapter(DebugConfigs::class.java).toJson(configs)
        } catch (ex: Exception) {
            Log.e { ex.detailedMessage() }
            ""
        }
    }

    private fun getProdConfigs(): String {
        val configs = ProdConfigs(
            configuration.apiKey,
            webSocketFacade.getWebSocketUrl(),
            isNeedSegmentStats = configuration.segmentStatListener != null,
            features = supportFeatures,
        )

        // On failure the empty string is returned as is, and JavaScriptBridge.getConfig passes it
        // on to JS.
        return try {
            moshi.adapter(ProdConfigs::class.java).toJson(configs)
        } catch (ex: Exception) {
            Log.e { ex.detailedMessage() }
            ""
        }
    }

    /**
     * Lists the fields shared by the config shapes. Being sealed, it can only be implemented in
     * this module.
     */
    sealed interface BaseConfig {
        val apiKey: String
        val webSocketUrl: String
        val isNeedSegmentStats: Boolean
        val features: Array<String>
    }

    @JsonClass(generateAdapter = true)
    class ProdConfigs(
        override val apiKey: String,
        override val webSocketUrl: String,
        override val isNeedSegmentStats: Boolean,
        override val features: Array<String>,
    ) : BaseConfig

    @JsonClass(generateAdapter = true)
    class DebugConfigs(
        override val apiKey: String,
        override val webSocketUrl: String,
        override val isNeedSegmentStats: Boolean,
        val useFakeP2PForAndroid: Int,
        override val features: Array<String>
    ) : BaseConfig

    @JsonClass(generateAdapter = true)
    class NativeConfigs(val apiKey: String)

    companion object {
        /**
         * Every config carries both entries, which serialize as "features":["ws","ws.chunks"].
         */
        private val supportFeatures = arrayOf("ws", "ws.chunks")
    }
}
