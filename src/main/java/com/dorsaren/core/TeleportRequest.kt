/*
 * Describes an outgoing request as a URI, header map and method; only POST carries a body.
 */
package com.dorsaren.core

import android.net.Uri

data class TeleportRequest(
  val uri: Uri,
  val httpMethod: HttpMethod,
  val headers: Map<String, String>
) {
  sealed class HttpMethod {
    object Get : HttpMethod()
    object Head : HttpMethod()
    /**
     * Post is a plain class, so request equality compares its body by reference, not content.
     */
    class Post(val body: ByteArray) : HttpMethod()
  }
}
