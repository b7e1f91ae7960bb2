package ru.valvoro.tvis.network

import android.net.Uri
import android.util.Log
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import ru.valvoro.tvis.brackets.Bracket

/**
 * The SDK's HTTP calls: fetching a VAST document, hitting tracking and error URLs.
 */
object NetworkManager {

    private const val USER_AGENT_HEADER = "User-Agent"

    class ResponseResult(val code: Int, val body: String)

    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .build()

    private fun request(url: String, forceHttps: Boolean, userAgent: String): Request =
        Request.Builder()
            .url(if (forceHttps) url.replaceFirst("http://", "https://") else url)
            .header(USER_AGENT_HEADER, userAgent)
            .build()

    /**
     * Network failures are thrown when the result is awaited.
     */
    suspend fun getData(url: String, forceHttps: Boolean, userAgent: String): Deferred<ResponseResult> =
        coroutineScope {
            async(Dispatchers.IO) {
                client.newCall(request(url, forceHttps, userAgent)).execute().use {
                    ResponseResult(it.code, it.body?.string().orEmpty())
                }
            }
        }

    /**
     * Hits a tracking URL; a failure is only logged.
     */
    suspend fun touch(uri: Uri, forceHttps: Boolean, userAgent: String) = withContext(Dispatchers.IO) {
        if (uri == Uri.EMPTY) return@withContext
        try {
            client.newCall(request(uri.toString(), forceHttps, userAgent)).execute().close()
        } catch (e: Exception) {
            Log.e("TvisNetwork", "Request error for uri: $uri\n${e.message}")
        }
    }

    /**
     * Sends the error code to each error URL through its [ERRORCODE] macro.
     */
    suspend fun error(code: Int, urls: List<String>, forceHttps: Boolean, userAgent: String) {
        urls.forEach { url ->
            touch(Uri.parse(url.replace(Bracket.ERRORCODE.bracketKey, code.toString(), true)), forceHttps, userAgent)
        }
    }
}
