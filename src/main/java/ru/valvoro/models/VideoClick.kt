/*
 * Represents one VAST click element as a click kind plus its URL, built from an XML DOM node.
 */
package ru.valvoro.models

import android.net.Uri
import org.w3c.dom.Node
import ru.valvoro.extensions.text

class VideoClick(
    val type: ClickType,
    val clickUrl: Uri?
) {
    enum class ClickType {
        through, tracking, custom, nonlinearthrough
    }

    companion object {
        fun createFromXml(node: Node): VideoClick {
            val url = Uri.parse(node.text()?.trim())
            // The element name without "Click", lowercased, must equal a constant name, so
            // ClickThrough becomes through; any other name makes valueOf throw
            // IllegalArgumentException.
            val type = ClickType.valueOf(node.nodeName.replace("Click", "").lowercase())
            return VideoClick(type, url)
        }
    }
}
