/*
 * Answers a buffer-size query with exactly one result. The supplied getter runs on the main
 * dispatcher, and its value is emitted as a BufferSizeResult, which serializes itself through
 * Moshi.
 */
package com.dorsaren.core.webview.handlers

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.detailedMessage
import com.dorsaren.core.webview.JsonRepresented
import com.dorsaren.core.webview.JsonValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class BufferSizeGetHandler(
    private val bufferSizeGetter: () -> Long
) : Handler {

    override fun invoke(json: JsonValue): Flow<JsonRepresented> =
        flow {
            // -1 is the reported size when the getter throws, so the collector still receives one
            // emission.
            var bufferSize = -1L
            // Only the getter call switches to Main. The emit below runs after withContext
            // returns, back in the collector's context as flow requires.
            withContext(Dispatchers.Main) {
                try {
                    bufferSize = bufferSizeGetter.invoke()
                } catch (e: Exception) {
                    android.util.Log.e(Log.TAG, "${Log.getName(Throwable())} ${e.detailedMessage()}")
                }
            }
            emit(BufferSizeResult(bufferSize))
        }

    @JsonClass(generateAdapter = true)
    data class BufferSizeResult(
        val bufferSize: Long
    ) : JsonRepresented {

        override fun toJson(moshi: Moshi): String {
            return moshi.adapter(BufferSizeResult::class.java).toJson(this)
        }
    }
}
