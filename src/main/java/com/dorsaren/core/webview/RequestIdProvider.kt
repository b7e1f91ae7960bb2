package com.dorsaren.core.webview

import java.util.concurrent.atomic.AtomicLong

/**
 * Gives each message sent to or from the page its own id.
 */
internal class RequestIdProvider {
    private val counter = AtomicLong(0)

    fun getRequestId(): String = "android-${counter.incrementAndGet()}"
}
