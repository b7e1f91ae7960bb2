/*
 * Defines the contract for turning an internal request into a HandlerResult, plus a release hook.
 */
package com.dorsaren.core.http

import com.dorsaren.core.internal.RequestInternal
import java.io.IOException

internal interface RequestHandler {
    @Throws(IOException::class)
    suspend fun handle(request: RequestInternal): HandlerResult
    fun release()
}
