/*
 * Holds one shared OkHttpClient with a 10000 ms default read timeout; setReadTimeout builds a
 * whole new client instead of changing the current one.
 */
package com.dorsaren.core

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

object OkHttpProvider {
    private const val DEFAULT_READ_TIMEOUT_MS = 10000L

    /**
     * Volatile so that threads calling get see a client replaced from another thread.
     */
    @Volatile
    private var okHttpClient: OkHttpClient = createOkHttpClient(DEFAULT_READ_TIMEOUT_MS)

    fun setReadTimeout(timeout: Long) {
        okHttpClient = createOkHttpClient(timeout)
    }

    fun get(): OkHttpClient {
        return okHttpClient
    }

    private fun createOkHttpClient(readTimeout: Long): OkHttpClient {
        return OkHttpClient.Builder().readTimeout(readTimeout, TimeUnit.MILLISECONDS).build()
    }
}
