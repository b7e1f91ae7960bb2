/*
 * Builds the shown model of an overlay creative from a VAST Creative XML node. createFromXml
 * returns null when the node has no NonLinearAds or no NonLinear in it. Otherwise it gathers the
 * NonLinear's resources, attributes, clicks and its NonLinearAds' tracking events into a
 * NonLinear, whose hasVpaid then looks for a JS resource.
 */
package ru.valvoro.tvis.models

import org.w3c.dom.Node
import ru.valvoro.models.TrackingEvent
import ru.valvoro.tvis.extensions.atXPath
import ru.valvoro.tvis.extensions.text
import ru.valvoro.tvis.extensions.xpath
import ru.valvoro.tvis.utils.ParseUtils

/**
 * A creative of an overlay ad. Only NonLinear creatives are shown by this SDK.
 */
sealed class Creative {

    class NonLinear(
        val width: Int,
        val height: Int,
        val scalable: Boolean,
        val apiFramework: String?,
        val adParameters: String,
        val resources: List<Resource>,
        val videoClicks: List<String>,
        val videoClicksTracking: List<String>,
        val trackingEvents: List<TrackingEvent>,
        val minSuggestedDuration: Double?,
    ) : Creative() {
        /**
         * url is the element's trimmed text; a creativeType that FileType.parse doesn't know gives
         * NOT_SUPPORTED.
         */
        class Resource(val url: String, val fileType: FileType)

        /** A VPAID creative is a script, whether or not apiFramework says so. */
        fun hasVpaid(): Boolean = resources.any { it.fileType == FileType.JS }
    }

    companion object {
        /**
         * Reads the first NonLinear of a Creative node's NonLinearAds; other creatives give null.
         */
        fun createFromXml(node: Node): Creative? {
            // Either element missing makes the whole creative null, not an empty NonLinear.
            val ads = node.atXPath("NonLinearAds") ?: return null
            val nonLinear = ads.atXPath("NonLinear") ?: return null
            // A missing attribute gives null, so each field below falls back on its own default.
            fun attr(name: String) = nonLinear.atXPath("@$name")?.text()?.trim()
            // Blank resources are dropped; static ones come first, typed by creativeType, then
            // IFrame and HTML ones, always as HTML.
            val resources = nonLinear.xpath("StaticResource").mapNotNull { res ->
                res.text()?.trim()?.takeIf { it.isNotEmpty() }
                    ?.let { NonLinear.Resource(it, FileType.parse(res.atXPath("@creativeType")?.text())) }
            } + nonLinear.xpath("IFrameResource|HTMLResource").mapNotNull { res ->
                res.text()?.trim()?.takeIf { it.isNotEmpty() }?.let { NonLinear.Resource(it, FileType.HTML) }
            }
            // Text that isn't a whole number gives 0, e.g. width "300px" fails toIntOrNull;
            // tracking events are read from NonLinearAds, not from the NonLinear.
            return NonLinear(
                width = attr("width")?.toIntOrNull() ?: 0,
                height = attr("height")?.toIntOrNull() ?: 0,
                scalable = attr("scalable")?.let { ParseUtils.toBool(it) } ?: false,
                apiFramework = attr("apiFramework"),
                adParameters = nonLinear.atXPath("AdParameters")?.text()?.trim().orEmpty(),
                resources = resources,
                videoClicks = nonLinear.xpath("NonLinearClickThrough").mapNotNull { it.text()?.trim() },
                videoClicksTracking = nonLinear.xpath("NonLinearClickTracking").mapNotNull { it.text()?.trim() },
                trackingEvents = ads.xpath("TrackingEvents/Tracking").mapNotNull { TrackingEvent.createFromXml(it) },
                minSuggestedDuration = attr("minSuggestedDuration")?.let { ParseUtils.timeInterval(it) },
            )
        }
    }
}
