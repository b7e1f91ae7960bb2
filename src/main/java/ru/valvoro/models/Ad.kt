/*
 * Turns one VAST Ad XML node into an Ad.Wrapper or Ad.InLine model and lets a Wrapper's data be
 * folded into another Ad. createFromXml checks for a Wrapper child before an InLine child and
 * fills the shared base fields the same way in both branches. The error list passed in by the
 * caller is appended to and then stored on the returned ad, so caller and ad hold the same list.
 * The plusAssign operator mutates the target ad's lists in place, adding the wrapper's tracking
 * data and recording its reference URI.
 */
package ru.valvoro.models

import java.util.UUID
import org.w3c.dom.Node
import ru.valvoro.extensions.atXPath
import ru.valvoro.extensions.text
import ru.valvoro.extensions.xpath

/**
 * Base model for both ad kinds. All collections are mutable so plusAssign can extend them after
 * construction.
 */
open class Ad(
    val ID: String?,
    val adSystem: String?,
    val impression: MutableList<String>,
    val errors: MutableList<String>,
    val creatives: MutableList<Creative.Linear>,
    val extensions: MutableList<Extension>,
    var uuid: String = UUID.randomUUID().toString(),
    val unwrappedLinks: MutableList<String> = mutableListOf()
) {
    /**
     * Applies with `ad += wrapper`. Nothing is deduplicated, so merging the same wrapper twice
     * adds its impressions, errors and extensions twice.
     */
    operator fun plusAssign(wrapper: Wrapper) {
        impression.plusAssign(wrapper.impression)
        errors.plusAssign(wrapper.errors)
        extensions.plusAssign(wrapper.extensions)
        // Cross product: every creative of this ad receives the tracking events and video clicks
        // of every wrapper creative. For example, 2 own creatives and 3 wrapper creatives give 6
        // additions each of tracking events and clicks.
        creatives.forEach { creative ->
            wrapper.creatives.forEach { wrapperCreative ->
                creative.trackingEvents.plusAssign(wrapperCreative.trackingEvents)
                creative.videoClicks.plusAssign(wrapperCreative.videoClicks)
            }
        }
        // Keeps a trail of the reference URIs of the wrappers merged into this ad, in merge order.
        unwrappedLinks += wrapper.referenceUri
        // The ad takes the wrapper's uuid, so after several merges it carries the uuid of the last
        // wrapper merged.
        uuid = wrapper.uuid
    }

    companion object {
        /**
         * Returns null when the node has neither a Wrapper nor an InLine child. If both are
         * present, only Wrapper is read.
         */
        fun createFromXml(vastUrl: String, node: Node, errors: MutableList<String>): Ad? {
            val wrapperNode = node.atXPath("Wrapper")
            val inlineNode = node.atXPath("InLine")
            if (wrapperNode != null) {
                // The id comes from the outer Ad node's attribute, not from the Wrapper element.
                val id: String? = node.atXPath("@id")?.text()
                val adSystem: String? = wrapperNode.atXPath("AdSystem")?.text()
                val impressionList: MutableList<String> = mutableListOf()
                // Wrapper creatives are kept even without media files, unlike the InLine branch,
                // because they only contribute tracking data during a merge.
                val creatives: MutableList<Creative.Linear> = wrapperNode.xpath("Creatives/Creative").mapNotNull { Creative.createFromXml(vastUrl, it) }.toMutableList()
                val extensions: MutableList<Extension> = mutableListOf()
                val uuid: String = UUID.randomUUID().toString()
                val unwrappedLinksList: MutableList<String> = mutableListOf()
                // Impression texts are trimmed, and null or blank ones are dropped.
                impressionList += wrapperNode.xpath("Impression").map { it.text()?.trim() }.filter { !it.isNullOrBlank() }.filterNotNull()
                // Error texts are trimmed, but blank ones are kept because only nulls are filtered
                // out.
                errors.plusAssign(wrapperNode.xpath("Error").mapNotNull { it.text()?.trim() })
                extensions += wrapperNode.xpath("Extensions/Extension").map { Extension.createFromXml(it) }.filterNotNull()
                // A Wrapper without a VASTAdTagURI element makes the `!!` below throw instead of
                // returning null.
                val referenceUri: String? = wrapperNode.atXPath("VASTAdTagURI")?.text()
                return Wrapper(
                    id, adSystem, impressionList, errors, creatives, extensions, uuid, unwrappedLinksList,
                    referenceUri!!
                )
            } else if (inlineNode != null) {
                val id: String? = node.atXPath("@id")?.text()
                val adSystem: String? = inlineNode.atXPath("AdSystem")?.text()
                val impressionList: MutableList<String> = mutableListOf()
                // Creatives with an empty mediaFiles list are discarded, so an InLine can end up
                // with no creatives.
                val creatives: MutableList<Creative.Linear> = inlineNode.xpath("Creatives/Creative").mapNotNull { Creative.createFromXml(vastUrl, it) }.filter { it.mediaFiles.isNotEmpty() }.toMutableList()
                val extensions: MutableList<Extension> = mutableListOf()
                val uuid: String = UUID.randomUUID().toString()
                val unwrappedLinksList: MutableList<String> = mutableListOf()
                impressionList.plusAssign(inlineNode.xpath("Impression").map { it.text()?.trim() }.filter { !it.isNullOrBlank() }.filterNotNull())
                errors.plusAssign(inlineNode.xpath("Error").mapNotNull { it.text()?.trim() })
                extensions.plusAssign(inlineNode.xpath("Extensions/Extension").map { Extension.createFromXml(it) }.filterNotNull())
                // These child elements are read a second time as typed extensions, in addition to
                // the generic Extension objects built above. Each tag can yield one entry per
                // matching element.
                extensions.plusAssign(inlineNode.xpath("Extensions/Extension/TVISNextRequestAt").mapNotNull { it.text()?.trim()?.let { text -> Extension.TVISNextRequestAt(text.toTimeStampISO8601()) } })
                extensions.plusAssign(inlineNode.xpath("Extensions/Extension/TVISDisplayAt").mapNotNull { it.text()?.trim()?.let { text -> Extension.TVISDisplayAt(text.toTimeStampISO8601()) } })
                extensions.plusAssign(inlineNode.xpath("Extensions/Extension/TVISIFrameLeftInPlayerPercents").mapNotNull { it.text()?.trim()?.let { text -> Extension.TVISIFrameLeftInPlayerPercents(text.toDoubleSafety()) } })
                extensions.plusAssign(inlineNode.xpath("Extensions/Extension/TVISIFrameTopInPlayerPercents").mapNotNull { it.text()?.trim()?.let { text -> Extension.TVISIFrameTopInPlayerPercents(text.toDoubleSafety()) } })
                extensions.plusAssign(inlineNode.xpath("Extensions/Extension/TVISIFrameWidthInPlayerPercents").mapNotNull { it.text()?.trim()?.let { text -> Extension.TVISIFrameWidthInPlayerPercents(text.toDoubleSafety()) } })
                extensions.plusAssign(inlineNode.xpath("Extensions/Extension/TVISIFrameHeightInPlayerPercents").mapNotNull { it.text()?.trim()?.let { text -> Extension.TVISIFrameHeightInPlayerPercents(text.toDoubleSafety()) } })
                extensions.plusAssign(inlineNode.xpath("Extensions/Extension/TVISIFrameExpandedLeftInPlayerPercents").mapNotNull { it.text()?.trim()?.let { text -> Extension.TVISIFrameExpandedLeftInPlayerPercents(text.toDoubleSafety()) } })
                extensions.plusAssign(inlineNode.xpath("Extensions/Extension/TVISIFrameExpandedTopInPlayerPercents").mapNotNull { it.text()?.trim()?.let { text -> Extension.TVISIFrameExpandedTopInPlayerPercents(text.toDoubleSafety()) } })
                extensions.plusAssign(inlineNode.xpath("Extensions/Extension/TVISIFrameExpandedWidthInPlayerPercents").mapNotNull { it.text()?.trim()?.let { text -> Extension.TVISIFrameExpandedWidthInPlayerPercents(text.toDoubleSafety()) } })
                extensions.plusAssign(inlineNode.xpath("Extensions/Extension/TVISIFrameExpandedHeightInPlayerPercents").mapNotNull { it.text()?.trim()?.let { text -> Extension.TVISIFrameExpandedHeightInPlayerPercents(text.toDoubleSafety()) } })
                val adTitle: String? = inlineNode.atXPath("AdTitle")?.text()
                val description: String? = inlineNode.atXPath("Description")?.text()
                // A missing or non-integer sequence attribute gives null.
                val sequence: Int? = node.atXPath("@sequence")?.text()?.toIntOrNull()
                // For example, sequence "2" marks the ad as part of a pod, while "0", "-1" or a
                // missing value does not.
                val adPod: Boolean = sequence != null && sequence > 0
                return InLine(
                    id, adSystem, impressionList, errors, creatives, extensions, uuid, unwrappedLinksList,
                    adTitle, description, sequence, adPod
                )
            } else {
                return null
            }
        }
    }

    /**
     * Ad parsed from an InLine element. It adds title, description and pod position.
     */
    class InLine(
        id: String?, adSystem: String?, impression: MutableList<String>, errors: MutableList<String>, creatives: MutableList<Creative.Linear>, extensions: MutableList<Extension>, uuid: String = UUID.randomUUID().toString(), unwrappedLinks: MutableList<String> = mutableListOf(),
        val adTitle: String?,
        val description: String?,
        val sequence: Int?,
        val isAdPod: Boolean
    ) : Ad(id, adSystem, impression, errors, creatives, extensions, uuid, unwrappedLinks)

    /**
     * Ad parsed from a Wrapper element. It holds the non-null URI of the next VAST document to
     * fetch.
     */
    class Wrapper(
        id: String?, adSystem: String?, impression: MutableList<String>, errors: MutableList<String>, creatives: MutableList<Creative.Linear>, extensions: MutableList<Extension>, uuid: String = UUID.randomUUID().toString(), unwrappedLinks: MutableList<String> = mutableListOf(),
        val referenceUri: String
    ): Ad(id, adSystem, impression, errors, creatives, extensions, uuid, unwrappedLinks)
}
