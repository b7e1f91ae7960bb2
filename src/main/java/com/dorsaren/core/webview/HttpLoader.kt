package com.dorsaren.core.webview

import com.dorsaren.core.OkHttpProvider
import okhttp3.Headers.Companion.toHeaders
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class HttpLoader(private val okHttpProvider: OkHttpProvider) {

    @Throws(IOException::class)
    fun load(url: String, headers: Map<String, String> = emptyMap()): Response {
        val request = Request.Builder().url(url).headers(headers.toHeaders()).build()
        return okHttpProvider.get().newCall(request).execute()
    }
}
