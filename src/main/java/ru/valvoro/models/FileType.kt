/*
 * Classifies a MIME type string by exact, case-sensitive lookup in each constant's list. parse
 * tries VIDEO, then MRAID, then VPAID, and null or any unlisted type gives NOT_SUPPORTED.
 */
package ru.valvoro.models

enum class FileType(val mimeTypes: List<String>) {
    VPAID(
        listOf(
            "application/javascript",
            "application/x-javascript",
            "text/javascript",
            "text/javascript1.0",
            "text/javascript1.2",
            "text/javascript1.3",
            "text/javascript1.4",
            "text/javascript1.5",
            "text/jscript",
            "text/x-javascript"
        )
    ),
    VIDEO(listOf("video/mp4", "video/webm")),
    MRAID(listOf("text/html")),
    /**
     * Its empty list means no type ever matches it, so it is reached only as the fallback.
     */
    NOT_SUPPORTED(emptyList());

    companion object {
        fun parse(type: String?): FileType {
            if (type == null) return NOT_SUPPORTED
            return when {
                VIDEO.mimeTypes.contains(type) -> VIDEO
                MRAID.mimeTypes.contains(type) -> MRAID
                VPAID.mimeTypes.contains(type) -> VPAID
                else -> NOT_SUPPORTED
            }
        }
    }
}
