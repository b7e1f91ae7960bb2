/*
 * Turns an XML extension element into a typed value. createFromXml reads the node's type attribute
 * and trimmed text, and a when on the exact, case-sensitive type picks a subclass. It converts the
 * text with the ExtensionKt helpers (timeInterval, toBool), with Uri.parse, or with HTML-entity
 * and URL decoding. It returns null for a missing attribute or text, an unknown type, or AdTune
 * content that fails to parse. Most subclasses only hold a value; AdTitle parses its JSON when
 * constructed and later builds the label shown for the ad.
 */
package ru.valvoro.models

import android.net.Uri
import org.json.JSONException
import org.json.JSONObject
import org.w3c.dom.Node
import ru.valvoro.extensions.atXPath
import ru.valvoro.extensions.decodeHtmlEntities
import ru.valvoro.extensions.decodeUrlSymbols
import ru.valvoro.extensions.text

sealed class Extension {
    class Exclusive(val value: Boolean): Extension()
    class AdTune(val show: Boolean, val token: String, val advertiserInfo: String): Extension()

    companion object {
        fun createFromXml(node: Node): Extension? {
            val type = node.atXPath("@type")?.text()?.trim() ?: return null
            val content = node.text()?.trim() ?: return null

            // Blank content makes timeInterval return null, and this local helper turns that into
            // 0.0, so the time subclasses always get a number: "01:30" gives 90.0 and empty
            // content gives 0.0.
            fun Double?.or(): Double = this ?: 0.0

            return when(type) {
                "startTime" -> StartTime(content.timeInterval().or())
                "skipTime" -> SkipTime(content.timeInterval().or())
                "skipTime2" -> SkipTime2(content.timeInterval().or())
                "bannerId" -> BannerId(content.decodeHtmlEntities().decodeUrlSymbols())
                "addClick" -> AddClick(Uri.parse(content))
                "skipAd" -> SkipAd(Uri.parse(content))
                "isClickable" -> IsClickable(content.toBool())
                "fiveSecondPoint" -> FiveSecondPoint(Uri.parse(content))
                "linkTxt" -> LinkTxt(content.decodeHtmlEntities().decodeUrlSymbols())
                "AdTitle" -> AdTitle(content.decodeHtmlEntities().decodeUrlSymbols())
                "closeAct" -> CloseAct(content.toBool())
                "ValvoroTVIsInteractive" -> ValvoroTVIsInteractive(content.toBool())
                "exclusive" -> Exclusive(content.toBool())
                "CustomTracking" -> CustomTracking(Uri.parse(content))
                "AdTune" -> {
                    try {
                        // The content is decoded as HTML entities first and then as URL symbols
                        // before JSON parsing. The catch below takes any exception, not only JSON
                        // errors, and turns it into a null result.
                        val json = JSONObject(content.decodeHtmlEntities().decodeUrlSymbols())
                        // Only a show value of exactly 1 counts as true; a missing key or any
                        // other number gives false.
                        val isShow = json.optInt("show", 0) == 1
                        val token = json.optString("token") ?: ""
                        val advertiserInfo = json.optString("advertiserInfo") ?: ""
                        // This returns from createFromXml directly instead of handing a value back
                        // to the when expression.
                        return AdTune(isShow, token, advertiserInfo)
                    } catch (exp: Exception) {
                        null
                    }
                }
                else -> null
            }
        }
    }
    /**
     * Receives text that createFromXml has already decoded. If the text is not valid JSON, the
     * fields keep the defaults show 1, empty domain and socialAdvertising 0, so makeAdTitle then
     * produces the generic label.
     */
    class AdTitle(value: String): Extension() {
        private var show: Int = 1
        private var domain: String = ""
        private var socialAdvertising: Int = 0

        init {
            try {
                val json = JSONObject(value)
                show = json.optInt("show", 1)
                domain = json.optString("domain")
                socialAdvertising = json.optInt("socialAdvertising")
            } catch (exp: JSONException) {
                show = 1
                domain = ""
                socialAdvertising = 0
            }
        }

        /**
         * Always adds exactly one phrase, so the join just returns it. A show value other than 1
         * gives the generic label. Otherwise a nonzero socialAdvertising gives the social label,
         * and if that is zero the domain is used, or the generic label when the domain is empty.
         * For example, {"show":1,"socialAdvertising":1} yields the social label.
         */
        fun makeAdTitle(): String {
            val phrases = arrayListOf<String>()
            if (show == 1) {
                if (socialAdvertising == 0) {
                    if (domain.isEmpty())
                        phrases.add("Реклама")
                    else
                        phrases.add(domain)
                } else {
                    phrases.add("Соцреклама")
                }
            } else {
                phrases.add("Реклама")
            }
            return phrases.joinToString(separator = " ")
        }
    }
    class CloseAct(val value: Boolean): Extension()
    class StartTime(val value: Double): Extension()
    class SkipAd(val value: Uri? = null): Extension()
    class SkipTime(val value: Double): Extension()
    class SkipTime2(val value: Double): Extension()
    class AddClick(val value: Uri): Extension()
    class BannerId(val bannerId: String): Extension()
    class TVISNextRequestAt(val value: Long): Extension()
    class TVISDisplayAt(val value: Long): Extension()
    class TVISIFrameTopInPlayerPercents(val value: Double): Extension()
    class TVISIFrameLeftInPlayerPercents(val value: Double): Extension()
    class TVISIFrameWidthInPlayerPercents(val value: Double): Extension()
    class TVISIFrameHeightInPlayerPercents(val value: Double): Extension()
    class TVISIFrameExpandedTopInPlayerPercents(val value: Double): Extension()
    class TVISIFrameExpandedLeftInPlayerPercents(val value: Double): Extension()
    class TVISIFrameExpandedWidthInPlayerPercents(val value: Double): Extension()
    class TVISIFrameExpandedHeightInPlayerPercents(val value: Double): Extension()
    class LinkTxt(val value: String): Extension()
    class IsClickable(val value: Boolean): Extension()
    class FiveSecondPoint(val value: Uri): Extension()
    class ValvoroTVIsInteractive(val value: Boolean): Extension()
    class CustomTracking(val value: Uri): Extension()
}
