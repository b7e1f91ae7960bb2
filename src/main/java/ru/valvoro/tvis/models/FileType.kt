package ru.valvoro.tvis.models

/**
 * Kinds of NonLinear resources: a VPAID script, a video, an HTML page.
 */
enum class FileType(val mimeTypes: List<String>) {
    JS(listOf("application/javascript", "application/x-javascript", "text/javascript")),
    VIDEO(listOf("video/mp4", "video/webm")),
    HTML(listOf("text/html")),
    NOT_SUPPORTED(emptyList());

    companion object {
        fun parse(type: String?): FileType =
            values().firstOrNull { type != null && it.mimeTypes.contains(type.trim().lowercase()) } ?: NOT_SUPPORTED
    }
}
