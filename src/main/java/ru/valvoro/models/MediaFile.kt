/*
 * Builds an immutable media file description from an XML element's attributes and trimmed text.
 * Any missing attribute becomes "", 0.0 or false. The file is then classified against the MIME
 * lists held by FileType.
 */
package ru.valvoro.models

import org.w3c.dom.Node
import ru.valvoro.extensions.atXPath
import ru.valvoro.extensions.getBool
import ru.valvoro.extensions.getNumber
import ru.valvoro.extensions.text

class MediaFile(
    val ID: String,
    val url: String,
    val mimeType: String,
    val width: Double,
    val height: Double,
    val bitrate: Double,
    val maintainAspectRatio: Boolean,
    val scalable: Boolean,
    val fileType: FileType
) {
    companion object {

        fun createFromXml(node: Node): MediaFile {

            val id: String = node.atXPath("@id")?.text() ?: ""
            val url: String = node.text()?.trim() ?: ""
            // Unlike the other attributes, this one is read through nodeValue, and the MIME
            // lookups below need it to match a list entry exactly.
            val type: String = node.atXPath("@type")?.nodeValue ?: ""
            val width: Double = node.atXPath("@width")?.getNumber() ?: 0.0
            val height: Double = node.atXPath("@height")?.getNumber() ?: 0.0
            val bitrate: Double = node.atXPath("@bitrate")?.getNumber() ?: 0.0
            val scalable: Boolean = node.atXPath("@scalable")?.getBool() ?: false
            val ratio: Boolean = node.atXPath("@maintainAspectRatio")?.getBool() ?: false
            val apiFramework: String = node.atXPath("@apiFramework")?.text() ?: ""
            // This differs from FileType.parse: a JavaScript MIME type counts as VPAID only when
            // apiFramework is exactly "VPAID". For example, application/javascript without that
            // attribute becomes NOT_SUPPORTED.
            val fileType = when {
                FileType.VIDEO.mimeTypes.contains(type) -> FileType.VIDEO
                FileType.MRAID.mimeTypes.contains(type) -> FileType.MRAID
                FileType.VPAID.mimeTypes.contains(type) && apiFramework == "VPAID" -> FileType.VPAID
                else -> FileType.NOT_SUPPORTED
            }

            // Arguments are positional, so ratio must stay before scalable to line up with the
            // maintainAspectRatio and scalable parameters.
            return MediaFile(
                id,
                url,
                type,
                width,
                height,
                bitrate,
                ratio,
                scalable,
                fileType
            )
        }
    }
}
