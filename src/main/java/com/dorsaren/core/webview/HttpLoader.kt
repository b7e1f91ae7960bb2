package com.dorsaren.core.webview

import com.dorsaren.core.OkHttpProvider
import okhttp3.Headers.Companion.toHeaders
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

class HttpLoader(private val okHttpProvider: OkHttpProvider) {

    /**
     * A timeout in ms above zero bounds the whole call, body read included; zero leaves it unbounded.
     */
    @Throws(IOException::class)
    fun load(url: String, headers: Map<String, String> = emptyMap(), timeout: Long = 0): Response {
        val request = Request.Builder().url(url).headers(headers.toHeaders()).build()
        return okHttpProvider.get().newCall(request).apply { timeout().timeout(timeout, TimeUnit.MILLISECONDS) }.execute()
    }
}
