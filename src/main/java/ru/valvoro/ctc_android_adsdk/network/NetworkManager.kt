/*
 * Fetches ad documents and fires tracking URLs over one shared OkHttp client whose DNS step is cut
 * off at the connect timeout. Each request first checks the URL host against a list of domain
 * masks, may rewrite http to https, and sends the configured User-Agent. getData returns the
 * response body or a no-banner XML stub. touch reports its outcome through a callback instead of a
 * return value, and error runs touch over a list of URLs, turning failures into TrackingFailed
 * events.
 */
package ru.valvoro.ctc_android_adsdk.network

import android.net.Uri
import android.util.Log
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import okhttp3.Dns
import okhttp3.OkHttpClient
import okhttp3.Request
import ru.valvoro.ctc_android_adsdk.adSettings.VastSettings
import ru.valvoro.models.HttpClientSettings
import tv.valvoro.ads.entries.AdData
import tv.valvoro.ads.entries.ConnectionTimeouts
import tv.valvoro.ads.listeners.AdProcessingEvent
import tv.valvoro.ads.utils.AdCounter
import tv.valvoro.ads.utils.HttpException
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

object NetworkManager {

    const val HTTP_STATUS_CODE_FORBIDDEN = 403
    private const val NO_BANNER_DATA = "<?xml version=\"1.0\"?><nobanner></nobanner>"
    private const val USER_AGENT_HEADER = "User-Agent"

    /**
     * The DNS lookup reads this on every resolution. The client's read, write and connect timeouts
     * are copied from it only once, when the object is initialised, so later assignments change
     * only the DNS wait.
     */
    var connectionTimeouts: ConnectionTimeouts = ConnectionTimeouts()

    private val DNS = object : Dns {
        override fun lookup(hostname: String): List<InetAddress> {
            // Resolve on a separate thread so the lookup is bounded by the connect timeout
            val executor = Executors.newSingleThreadExecutor()

            val task = Callable {
                InetAddress.getAllByName(hostname).toList()
            }
            val future = executor.submit(task)

            // Any failure, including a timeout or an unknown host, yields an empty address list
            // instead of an exception from this method.
            return try {
                future.get(connectionTimeouts.connectTimeoutMs.toLong(), TimeUnit.MILLISECONDS)
            } catch (e: UnknownHostException) {
                emptyList()
            } catch (e: TimeoutException) {
                // Interrupts the resolving thread when the wait runs out. The executor is shut
                // down in finally in every case, so its thread ends once the task finishes.
                if (!future.isCancelled || !future.isDone) {
                    future.cancel(true)
                }
                emptyList()
            } catch (e: Exception) {
                emptyList()
            } finally {
                executor.shutdown()
            }
        }
    }

    internal val client: OkHttpClient = OkHttpClient.Builder().dns(DNS)
        .writeTimeout(connectionTimeouts.writeTimeoutMs.toLong(), TimeUnit.MILLISECONDS)
        .readTimeout(connectionTimeouts.readTimeoutMs.toLong(), TimeUnit.MILLISECONDS)
        .connectTimeout(connectionTimeouts.connectTimeoutMs.toLong(), TimeUnit.MILLISECONDS)
        .build()

    suspend fun getData(
        urlStr: String,
        httpClientSettings: HttpClientSettings?,
        responseResult: (String, Int, Throwable) -> Unit
    ): Deferred<String> = coroutineScope {
        // coroutineScope waits for its children, so the returned Deferred has already completed
        // when getData returns.
        async(Dispatchers.IO) {
            val (useHTTPS, userAgent, allowedDomains) = httpClientSettings ?: HttpClientSettings()
            val host = Uri.parse(urlStr).host
            // A URL with no host, or one outside the allow-list, is never requested. The callback
            // gets the host (the text "null" when it is absent) with 403, and the caller gets the
            // no-banner stub.
            if (host != null && host.isDomainAllowed(allowedDomains)) {
                val request = Request.Builder()
                    .url(
                        when (useHTTPS) {
                            true -> urlStr.toHttpsScheme()
                            else -> urlStr
                        }
                    )
                    .header(USER_AGENT_HEADER, userAgent)
                    .build()
                val responseXml = client.newCall(request).execute()
                // A missing body becomes an empty string. Exceptions from execute propagate out of
                // getData.
                responseXml.body?.string() ?: ""
            } else {
                responseResult(host.toString(), HTTP_STATUS_CODE_FORBIDDEN, Throwable("Forbidden url: $host - $HTTP_STATUS_CODE_FORBIDDEN"))
                NO_BANNER_DATA
            }
        }
    }

    suspend fun touch(
        uri: Uri,
        httpClientSettings: HttpClientSettings?,
        responseResult: ((isSuccess: Boolean, uri: String, code: Int, exception: Throwable?) -> Unit)? = null
    ) {
        val (useHTTPS, userAgent, allowedDomains) = httpClientSettings ?: HttpClientSettings()
        if (uri == Uri.EMPTY) return
        // A null host makes this expression null rather than false, so such a URI is still sent.
        if (uri.host?.let { it.isDomainAllowed(allowedDomains) } == false) {
            responseResult?.invoke(
                false,
                uri.toString(),
                HTTP_STATUS_CODE_FORBIDDEN,
                HttpException(
                    HTTP_STATUS_CODE_FORBIDDEN,
                    "Forbidden url: ${uri.host}"
                )
            )
            return
        }
        val url = when (useHTTPS) {
            true -> uri.toString().toHttpsScheme()
            else -> uri.toString()
        }
        try {
            val request = Request.Builder()
                .url(url)
                .header(USER_AGENT_HEADER, userAgent)
                .build()
            client.newCall(request).execute().use { response ->
                val _url = url.split("?")[0]
                when (response.code) {
                    in 400..599 -> {
                        responseResult?.invoke(
                            false,
                            _url,
                            response.code,
                            HttpException(response.code, "url: $_url")
                        )
                    }

                    else -> {
                        responseResult?.invoke(true, _url, response.code, null)
                    }
                }
            }
        } catch (e: Exception) {
            // Exceptions from building or executing the request are only logged, and the callback
            // is not invoked for them.
            Log.e("REQUEST_EXCEPTION", "Request error for uri: $uri\n${e.message}")
        }
    }

    suspend fun error(urls: List<String>, settings: VastSettings?) = withContext(Dispatchers.IO) {
        // URLs are requested one after another on the IO dispatcher. Only failed requests post a
        // TrackingFailed event with the current play and request counters, and only when settings
        // is non-null.
        urls.map { Uri.parse(it) }.forEach { uri ->
            touch(uri, settings?.httpClientSettings) { isSuccess, adTrackingUrl, code, e ->
                if (!isSuccess) settings?.adProcessingEventBus?.post(
                    AdProcessingEvent.TrackingFailed(
                        AdData(adTrackingUrl = adTrackingUrl, adTrackingFailedHttpStatus = code, playAdCount = AdCounter.playAdCount, requestAdCount = AdCounter.requestAdCount),
                        e
                    )
                )
            }
        }
    }

    private fun String.toHttpsScheme(): String {
        return this.replaceFirst(Regex("^http://"), "https://")
    }

    fun String.isDomainAllowed(allowedAdvertDomains: List<String>): Boolean {
        // An empty allow-list permits every host.
        if (allowedAdvertDomains.isEmpty()) return true
        allowedAdvertDomains.forEach { maskDomain ->
            if (this.contains(maskDomain.escapeDomainMask())) {
                return true
            }
        }
        return false
    }

    private fun String.escapeDomainMask(): Regex {
        // Escapes dots, turns each * into .+ and anchors both ends. For example, "*.example.com"
        // becomes ^.+\.example\.com$, which matches "ads.example.com" but not "example.com"
        // itself.
        return ("^" + this.replace(".", "\\.").replace("*", ".+").toRegex() + "$").toRegex()
    }
}
