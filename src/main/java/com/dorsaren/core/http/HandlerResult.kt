/*
 * Wraps a handler outcome as either a built response or a failure exception.
 */
package com.dorsaren.core.http

import com.dorsaren.core.internal.ResponseInternal

internal sealed class HandlerResult {
    class Success(val response: ResponseInternal) : HandlerResult()
    class Error(val exception: Exception) : HandlerResult()
}
