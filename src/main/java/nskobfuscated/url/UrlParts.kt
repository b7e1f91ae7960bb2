package nskobfuscated.url

import java.net.URI

/** The parts of a stream address that the Webcaster statistics report. */
data class UrlParts(val scheme: String, val host: String, val path: String, val query: String?)

class UrlPartsParser {
    /** The parts of [url], or null when it is no absolute address. */
    fun parse(url: String): UrlParts? = runCatching {
        val uri = URI(url)
        UrlParts(uri.scheme ?: return null, uri.host ?: return null, uri.rawPath.orEmpty(), uri.rawQuery)
    }.getOrNull()
}
