/*
 * Applies config pairs sent from JS to RemoteConfig, then tells the launch state whether segments
 * may be requested. Any parse or update exception is only logged, so onConfigReceived is still
 * called and the flow completes without emitting anything.
 */
package com.dorsaren.core.webview.handlers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.detailedMessage
import com.dorsaren.core.webview.JsonRepresented
import com.dorsaren.core.webview.JsonValue
import com.dorsaren.core.webview.RemoteConfig
import com.dorsaren.core.webview.WebViewLaunchState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class ConfigHandler(
    private val readyState: WebViewLaunchState,
    private val remoteConfig: RemoteConfig,
    moshi: Moshi,
) : Handler {

    private val adapter: JsonAdapter<List<List<Int>>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            Types.newParameterizedType(List::class.java, Int::class.javaObjectType)
        )
    )

    override fun invoke(json: JsonValue): Flow<JsonRepresented> =
        flow {
            try {
                if (Log.isDebugEnabled) {
                    val name = Log.getName(Throwable())
                    android.util.Log.d(
                        Log.TAG,
                        "${Thread.currentThread().name} $name: JS Configs: ${json.rawJson}"
                    )
                }
                // For example, [[1,5],[2,0]] becomes {1=5, 2=0}. Elements after the second are
                // ignored, and a short or empty inner list throws and is logged. If a key repeats,
                // the last value wins, and JSON null gives an empty map.
                val params = adapter.fromJson(json.rawJson)
                    ?.associate { it.first() to it[1] }
                    ?: emptyMap()
                remoteConfig.update(params)
            } catch (e: Exception) {
                android.util.Log.e(Log.TAG, "${Log.getName(Throwable())} ${e.detailedMessage()}")
            }
            readyState.onConfigReceived(remoteConfig.canRequestSegments)
        }
}
