/*
 * Models an ad extension as a closed set of typed cases, each wrapping one value, and builds one
 * from an XML node. createFromXml reads the node's type attribute and trimmed text. It then
 * converts the text by type: times go through ParseUtils.timeInterval, flags through
 * ParseUtils.toBool, links through Uri.parse, and display text is decoded for HTML entities and
 * then URL symbols.
 */
package ru.valvoro.tvis.models

import android.net.Uri
import org.w3c.dom.Node
import ru.valvoro.tvis.extensions.atXPath
import ru.valvoro.extensions.decodeHtmlEntities
import ru.valvoro.extensions.decodeUrlSymbols
import ru.valvoro.tvis.extensions.text
import ru.valvoro.tvis.utils.ParseUtils

sealed class Extension {
    /**
     * Holds the ParseUtils.timeInterval result, or 0.0 when createFromXml could not parse the
     * text; SkipTime and SkipTime2 follow the same rule.
     */
    class StartTime(val value: Double) : Extension()
    class SkipTime(val value: Double) : Extension()
    class SkipTime2(val value: Double) : Extension()
    class LinkTxt(val value: String) : Extension()
    class IsClickable(val value: Boolean) : Extension()
    /**
     * The value defaults to null, but createFromXml always passes a parsed Uri.
     */
    class SkipAd(val value: Uri? = null) : Extension()
    class AddClick(val value: Uri) : Extension()
    class FiveSecondPoint(val value: Uri) : Extension()
    class Exclusive(val value: Boolean) : Extension()
    class CloseAct(val value: Boolean) : Extension()
    class AdTitle(val value: String) : Extension()
    class CustomTracking(val value: Uri) : Extension()
    class TVISNextRequestAt(val value: Long) : Extension()
    class TVISDisplayAt(val value: Long) : Extension()
    class TVISIFrameLeftInPlayerPercents(val value: Double) : Extension()
    class TVISIFrameTopInPlayerPercents(val value: Double) : Extension()
    class TVISIFrameWidthInPlayerPercents(val value: Double) : Extension()
    class TVISIFrameHeightInPlayerPercents(val value: Double) : Extension()
    class TVISIFrameExpandedLeftInPlayerPercents(val value: Double) : Extension()
    class TVISIFrameExpandedTopInPlayerPercents(val value: Double) : Extension()
    class TVISIFrameExpandedWidthInPlayerPercents(val value: Double) : Extension()
    class TVISIFrameExpandedHeightInPlayerPercents(val value: Double) : Extension()
    class TVISDisplayLongTime(val value: Boolean) : Extension()

    companion object {
        /**
         * Returns null when the type attribute is missing, when a known type has no node text, or
         * when the type is not matched. Only the type is trimmed before matching; case is then
         * compared exactly, so "AdTitle" and "CustomTracking" must start with a capital while the
         * others start lowercase. For example, type " closeAct " trims to "closeAct", and its
         * trimmed text goes to ParseUtils.toBool. A time that fails to parse becomes 0.0 rather
         * than null, so the extension is still created.
         */
        fun createFromXml(node: Node): Extension? { return when (
            val type = ((node.atXPath("@type")?.text()) ?: return null).trim()) {
            "startTime" -> StartTime(ParseUtils.timeInterval((node.text())?.trim() ?: return null) ?: 0.0)
            "addClick" -> AddClick(Uri.parse(((node.text())?.trim() ?: return null)))
            "skipAd" -> SkipAd(Uri.parse(((node.text())?.trim() ?: return null)))
            "isClickable" -> IsClickable(ParseUtils.toBool((node.text())?.trim() ?: return null))
            "fiveSecondPoint" -> FiveSecondPoint(Uri.parse(((node.text())?.trim() ?: return null)))
            "linkTxt" -> LinkTxt(((node.text())?.trim() ?: return null).let{ it.decodeHtmlEntities().decodeUrlSymbols() })
            "AdTitle" -> AdTitle(((node.text())?.trim() ?: return null).let{ it.decodeHtmlEntities().decodeUrlSymbols() })
            "closeAct" -> CloseAct(ParseUtils.toBool((node.text())?.trim() ?: return null))
            "exclusive" -> Exclusive(ParseUtils.toBool((node.text())?.trim() ?: return null))
            "CustomTracking" -> CustomTracking(Uri.parse(((node.text())?.trim() ?: return null)))
            "skipTime2" -> SkipTime2(ParseUtils.timeInterval((node.text())?.trim() ?: return null) ?: 0.0)
            "skipTime" -> SkipTime(ParseUtils.timeInterval((node.text())?.trim() ?: return null) ?: 0.0)

            else -> {
                // Unknown extension types are ignored
                return null
            }
        }
        }
    }
}
