/*
 * Pairs a response's URI and header lists with its body stream, which close releases.
 */
package com.dorsaren.core

import android.net.Uri

import java.io.IOException
import java.io.InputStream

data class TeleportResponse(
  val uri: Uri,
  val stream: InputStream,
  val contentLength: Int,
  val headers: Map<String, List<String>>
) {

  @Throws(IOException::class)
  fun close() {
    // Any IOException from closing the stream reaches the caller.
    stream.close()
  }
}
