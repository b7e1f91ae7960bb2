/*
 * Holds a TeleportRequest's uri, method and headers; the secondary constructor takes all three
 * from the request.
 */
package com.dorsaren.core.internal

import android.net.Uri
import com.dorsaren.core.TeleportRequest

internal data class RequestInternal(
    val uri: Uri,
    val httpMethod: TeleportRequest.HttpMethod,
    val headers: Map<String, String>
) {
    constructor(request: TeleportRequest) : this(request.uri, request.httpMethod, request.headers)
}
