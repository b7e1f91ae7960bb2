/*
 * Downloads a remote JSON config on the IO dispatcher, stores its SHA-256 checksum through the
 * resolver, and decodes it with Gson into a JsonRpcResult. Each outcome, failures included, is
 * returned as a ParserResult rather than thrown. The steps run in a fixed order: URL check,
 * request, checksum, then parse.
 */
package ru.welsavia.channelone.tv1player.util

import android.webkit.URLUtil
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import ru.welsavia.channelone.tv1player.api.entries.JsonRpcResult
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver

class ConfigParser(private val httpClient: OkHttpClient) {

    suspend fun parse(
        remoteConfigUrl: String,
        apiMustacheResolver: ApiMustacheResolver
    ): ParserResult {
        return withContext(Dispatchers.IO) {
            // An invalid URL returns early, before any request is built or sent.
            if (!URLUtil.isValidUrl(remoteConfigUrl)) {
                return@withContext ParserResult.IncorrectUrlError
            }
            val json: String = try {
                val request = Request.Builder()
                    .url(remoteConfigUrl)
                    .build()
                val response = httpClient.newCall(request).execute()
                if (!response.isSuccessful) {
                    // Unsuccessful responses are closed here because their body is never read.
                    response.close()
                    return@withContext ParserResult.NetworkError
                }
                // A response with no body counts as a parse failure, not a network one.
                response.body?.string() ?: return@withContext ParserResult.ParserError
            } catch (e: Exception) {
                // Any exception from building or executing the request becomes NetworkError.
                e.printStackTrace()
                return@withContext ParserResult.NetworkError
            }

            // The checksum is taken from the raw text before decoding, so it is set even when
            // parsing then fails.
            apiMustacheResolver.setConfigCheckSum(StringUtils.sha256(json))
            try {
                val gson = Gson()
                val config = gson.fromJson(json, JsonRpcResult::class.java)
                ParserResult.Finish(config)
            } catch (e: Exception) {
                ParserResult.ParserError
            }
        }
    }

    sealed class ParserResult {
        data class Finish(val config: JsonRpcResult) : ParserResult()
        object NetworkError : ParserResult()
        object ParserError : ParserResult()
        object IncorrectUrlError : ParserResult()
    }
}
