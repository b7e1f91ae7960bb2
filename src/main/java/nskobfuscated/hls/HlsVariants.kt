package nskobfuscated.hls

import android.net.Uri

private const val TAG_STREAM_INF = "#EXT-X-STREAM-INF"

/**
 * The attribute maps of the multivariant playlist's #EXT-X-STREAM-INF tags, e.g.
 * `#EXT-X-STREAM-INF:BANDWIDTH=200000,X-TITLE="High"` gives {BANDWIDTH=200000, X-TITLE="High"}.
 * Malformed attributes and tags without attributes are left out.
 */
fun parseVariants(tags: List<String>): List<Map<String, String>> =
    tags.filter { it.startsWith(TAG_STREAM_INF) }.mapNotNull { tag ->
        tag.substringAfter(':').split(Regex(""",(?=(?:[^"]*"[^"]*")*[^"]*$)"""))
            .map { it.split('=') }
            .filter { it.size == 2 }
            .associate { it[0] to it[1] }
            .takeIf { it.isNotEmpty() }
    }

fun variantBandwidth(variant: Map<String, String>): Int? = variant["BANDWIDTH"]?.toIntOrNull()

fun variantName(variant: Map<String, String>): String? = variant["X-TITLE"]?.trim('"')

/**
 * This uri with the query parameter [name] set to [value]: the other parameters keep their order,
 * earlier values of [name] are dropped and the new one is appended.
 */
fun Uri.modifyHlsVariant(name: String, value: String): Uri {
    val builder = buildUpon().clearQuery()
    for (key in queryParameterNames) {
        if (key != name) {
            getQueryParameters(key).forEach { builder.appendQueryParameter(key, it) }
        }
    }
    return builder.appendQueryParameter(name, value).build()
}
