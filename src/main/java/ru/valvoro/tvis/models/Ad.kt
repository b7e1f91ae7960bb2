/*
 * Turns one ad XML node into an Ad object and lets wrapper ads be folded into another ad.
 * createFromXml picks Wrapper or InLine by which child element exists and fills the constructor
 * from single nodes. It then uses apply to append impressions, errors and extensions into the
 * lists it passed in empty. InLine parsing also turns TVIS-prefixed extension nodes into typed
 * Extension values, reducing each percent and boolean field to one value. The += operator appends
 * a Wrapper's lists onto a target ad, records its reference link and takes its uuid, so all lists
 * must stay mutable and are changed in place.
 */
package ru.valvoro.tvis.models

import java.util.UUID
import org.w3c.dom.Node
import ru.valvoro.tvis.extensions.atXPath
import ru.valvoro.tvis.extensions.text
import ru.valvoro.tvis.extensions.xpath
import ru.valvoro.tvis.utils.ParseUtils

/**
 * Ad model.
 */
open class Ad(
    val ID: String?,
    val adSystem: String?,
    val impression: MutableList<String>,
    val errors: MutableList<String>,
    val creatives: MutableList<Creative>,
    val extensions: MutableList<Extension?>,
    var uuid: String = UUID.randomUUID().toString(),
    val unwrappedLinks: MutableList<String> = mutableListOf(),
) {

    /**
     * Appends the wrapper's impressions, errors, extensions and creatives after the ones already
     * held, keeping their order, so `ad += a` then `ad += b` puts a's items before b's. The
     * receiver's lists are changed in place and nothing here removes duplicates, so merging the
     * same wrapper twice adds its entries twice.
     */
    operator fun plusAssign(ad: Wrapper) {
        impression.addAll(ad.impression)
        errors.addAll(ad.errors)
        extensions.addAll(ad.extensions)
        creatives.addAll(ad.creatives)
        unwrappedLinks.add(ad.referenceUri)

        // Replaces this ad's uuid with the wrapper's, so after several merges the uuid is that of
        // the last wrapper merged, while unwrappedLinks keeps every referenceUri in merge order.
        uuid = ad.uuid
    }

    /**
     * Inline ad model.
     */
    class InLine(
        ID: String?,
        adSystem: String?,
        impression: MutableList<String>,
        errors: MutableList<String>,
        creatives: MutableList<Creative>,
        extensions: MutableList<Extension?>,
        uuid: String = UUID.randomUUID().toString(),
        unwrappedLinks: MutableList<String> = mutableListOf(),
        /**
         * Ad title
         *
         * @property adTitle Optional describe the Ad
         */
        val adTitle: String?,
        /**
         * Description
         */
        val description: String?,
    ) : Ad(ID, adSystem, impression, errors, creatives, extensions, uuid, unwrappedLinks)

    /**
     * Wrapper ad model.
     */
    class Wrapper(
        ID: String?,
        adSystem: String?,
        impression: MutableList<String>,
        errors: MutableList<String>,
        creatives: MutableList<Creative>,
        extensions: MutableList<Extension?>,
        uuid: String = UUID.randomUUID().toString(),
        unwrappedLinks: MutableList<String> = mutableListOf(),
        /**
         * Retrieve another VAST document
         *
         * @property referenceUri Link of other VAST document
         */
        val referenceUri: String,
    ) : Ad(ID, adSystem, impression, errors, creatives, extensions, uuid, unwrappedLinks)

    /**
     * Factory for building ads from parsed XML; it returns null rather than an ad when the node
     * holds neither kind of child.
     */
    companion object {

        /**
         * Construct [Ad] from xml node
         * @param node xml node
         * @return [Ad]?
         */
        fun createFromXml(node: Node): Ad? {
            // Both children are looked up before branching; the when below decides which one is
            // used.
            val wrapperNode = node.atXPath("Wrapper")
            val inLineNode = node.atXPath("InLine")

            // Wrapper is tested first, so a node holding both a Wrapper and an InLine child is
            // built as a Wrapper and its InLine part is ignored.
            return when {
                wrapperNode != null -> {
                    // The ad id comes from the outer node's id attribute, not from the Wrapper
                    // child. VASTAdTagURI must be present: if atXPath or text yields null there,
                    // the !! throws a NullPointerException instead of returning null.
                    Wrapper(
                        node.atXPath("@id")?.text(),
                        wrapperNode.atXPath("AdSystem")?.text(),
                        mutableListOf(),
                        mutableListOf(),
                        wrapperNode.xpath("Creatives/Creative").mapNotNull {
                            // Creatives for which Creative.createFromXml returns null are dropped,
                            // so the list may be shorter than the number of Creative nodes.
                            Creative.createFromXml(
                                it
                            )
                        }.toMutableList(),
                        mutableListOf(),
                        UUID.randomUUID().toString(),
                        mutableListOf(),
                        wrapperNode.atXPath("VASTAdTagURI")?.text()!!,
                    ).apply {
                        // Impression texts are trimmed and blank ones skipped, so a node
                        // containing only spaces adds nothing while " a " adds "a".
                        impression.addAll(
                            wrapperNode.xpath("Impression").mapNotNull {
                                it.text()?.trim()?.takeIf { s -> s.isNotBlank() }
                            })
                        // Error texts are trimmed but not checked for blank, so an empty Error
                        // element adds "" to the list; only nodes whose text is null are skipped.
                        errors.addAll(
                            wrapperNode.xpath("Error").mapNotNull {
                                it.text()?.trim()
                            }
                        )

                        // NoBannerError values go into the same errors list after all Error
                        // values, so the list itself does not record which element each entry came
                        // from.
                        errors.addAll(
                            wrapperNode.xpath("NoBannerError").mapNotNull {
                                it.text()?.trim()
                            }
                        )
                        // A Wrapper only gets the generic Extension objects; the TVIS-specific
                        // typed values below are parsed for InLine ads alone.
                        extensions.apply {
                            wrapperNode.xpath("Extensions/Extension").mapNotNull {
                                Extension.createFromXml(it)
                            }.forEach { add(it) }
                        }
                    }
                }

                // Reached only when there is no Wrapper child.
                inLineNode != null -> {
                    InLine(
                        node.atXPath("@id")?.text(),
                        inLineNode.atXPath("AdSystem")?.text(),
                        mutableListOf(),
                        mutableListOf(),
                        inLineNode.xpath("Creatives/Creative").mapNotNull { Creative.createFromXml(it) }
                            .toMutableList(),
                        mutableListOf(),
                        UUID.randomUUID().toString(),
                        mutableListOf(),
                        inLineNode.atXPath("AdTitle")?.text(),
                        inLineNode.atXPath("Description")?.text(),
                    ).apply {
                        // Same trimming and blank filter as for wrapper impressions.
                        impression.addAll(
                            inLineNode.xpath("Impression").mapNotNull {
                                it.text()?.trim()?.takeIf { s -> s.isNotBlank() }
                            })

                        // As for wrappers, blank Error texts are kept, and NoBannerError values
                        // follow them in the one list.
                        errors.addAll(
                            inLineNode.xpath("Error").mapNotNull {
                                it.text()?.trim()
                            }
                        )
                        errors.addAll(
                            inLineNode.xpath("NoBannerError").mapNotNull {
                                it.text()?.trim()
                            }
                        )
                        // Generic extensions are added first and the typed TVIS values after them,
                        // so one Extension node can yield both a generic Extension entry and typed
                        // entries from its children.
                        extensions.apply {
                            inLineNode.xpath("Extensions/Extension").mapNotNull {
                                Extension.createFromXml(it)
                            }.forEach { add(it) }

                            // Each TVISNextRequestAt node with text gives its own entry, so
                            // several such nodes give several entries; the trimmed text, even if
                            // empty, goes straight to ParseUtils.toTimeStampISO8601 and only a
                            // null text is skipped.
                            inLineNode.xpath("Extensions/Extension/TVISNextRequestAt").mapNotNull {
                                val s = it.text()?.trim()
                                if (s != null) {
                                    Extension.TVISNextRequestAt(ParseUtils.toTimeStampISO8601(s))
                                } else {
                                    null
                                }
                            }.forEach { add(it) }
                            // Same rule as TVISNextRequestAt: one typed entry per TVISDisplayAt
                            // node whose text is not null.
                            inLineNode.xpath("Extensions/Extension/TVISDisplayAt").mapNotNull {
                                val s = it.text()?.trim()
                                if (s != null) {
                                    Extension.TVISDisplayAt(ParseUtils.toTimeStampISO8601(s))
                                } else {
                                    null
                                }
                            }.forEach { add(it) }

                            // Player and TVIS-area variants are merged; the last node found wins
                            (inLineNode.xpath("Extensions/Extension/TVISIFrameLeftInPlayerPercents") +
                                    inLineNode.xpath("Extensions/Extension/TVISIFrameLeftInTVISAreaPercents"))
                                .lastOrNull()
                                ?.let {
                                    // Player nodes come before TVISArea nodes in the joined list,
                                    // so when both exist the TVISArea value is used; for example
                                    // Player 10 and TVISArea 20 add a
                                    // TVISIFrameLeftInPlayerPercents built from "20". Either way
                                    // the value is stored as the InPlayer type, and at most one
                                    // entry is added.
                                    it.text()?.trim()
                                        ?.let { s -> add(Extension.TVISIFrameLeftInPlayerPercents(ParseUtils.toDoubleSafety(s))) }
                                }
                            (inLineNode.xpath("Extensions/Extension/TVISIFrameTopInPlayerPercents") +
                                    inLineNode.xpath("Extensions/Extension/TVISIFrameTopInTVISAreaPercents"))
                                .lastOrNull()
                                ?.let {
                                    it.text()?.trim()?.let { s -> (add(Extension.TVISIFrameTopInPlayerPercents(ParseUtils.toDoubleSafety(s)))) }
                                }
                            (inLineNode.xpath("Extensions/Extension/TVISIFrameWidthInPlayerPercents") +
                                    inLineNode.xpath("Extensions/Extension/TVISIFrameWidthInTVISAreaPercents"))
                                .lastOrNull()
                                ?.let {
                                    // Width reduces the same way to at most one InPlayer-typed
                                    // entry.
                                    it.text()?.trim()?.let { s -> (add(Extension.TVISIFrameWidthInPlayerPercents(ParseUtils.toDoubleSafety(s)))) }
                                }
                            (inLineNode.xpath("Extensions/Extension/TVISIFrameHeightInPlayerPercents") +
                                    inLineNode.xpath("Extensions/Extension/TVISIFrameHeightInTVISAreaPercents"))
                                .lastOrNull()
                                ?.let {
                                    // Height reduces the same way to at most one InPlayer-typed
                                    // entry.
                                    it.text()?.trim()?.let { s -> (add(Extension.TVISIFrameHeightInPlayerPercents(ParseUtils.toDoubleSafety(s)))) }
                                }

                            (inLineNode.xpath("Extensions/Extension/TVISIFrameExpandedLeftInPlayerPercents") +
                                    inLineNode.xpath("Extensions/Extension/TVISIFrameExpandedLeftInTVISAreaPercents"))
                                .lastOrNull()
                                ?.let {
                                    // The expanded frame repeats the pattern for left, top, width
                                    // and height, each giving at most one InPlayer-typed entry,
                                    // with a TVISArea value taking precedence over a Player value.
                                    it.text()?.trim()
                                        ?.let { s -> (add(Extension.TVISIFrameExpandedLeftInPlayerPercents(ParseUtils.toDoubleSafety(s)))) }
                                }
                            (inLineNode.xpath("Extensions/Extension/TVISIFrameExpandedTopInPlayerPercents") +
                                    inLineNode.xpath("Extensions/Extension/TVISIFrameExpandedTopInTVISAreaPercents"))
                                .lastOrNull()
                                ?.let {
                                    it.text()?.trim()
                                        ?.let { s -> (add(Extension.TVISIFrameExpandedTopInPlayerPercents(ParseUtils.toDoubleSafety(s)))) }
                                }
                            (inLineNode.xpath("Extensions/Extension/TVISIFrameExpandedWidthInPlayerPercents") +
                                    inLineNode.xpath("Extensions/Extension/TVISIFrameExpandedWidthInTVISAreaPercents"))
                                .lastOrNull()
                                ?.let {
                                    it.text()?.trim()
                                        ?.let { s -> (add(Extension.TVISIFrameExpandedWidthInPlayerPercents(ParseUtils.toDoubleSafety(s)))) }
                                }
                            (inLineNode.xpath("Extensions/Extension/TVISIFrameExpandedHeightInPlayerPercents") +
                                    inLineNode.xpath("Extensions/Extension/TVISIFrameExpandedHeightInTVISAreaPercents"))
                                .lastOrNull()
                                ?.let {
                                    it.text()?.trim()
                                        ?.let { s -> (add(Extension.TVISIFrameExpandedHeightInPlayerPercents(ParseUtils.toDoubleSafety(s)))) }
                                }

                            // Only the last TVISDisplayLongTime node counts, and there is no
                            // TVISArea alternative; its trimmed text is turned into a boolean by
                            // ParseUtils.toBool.
                            inLineNode.xpath("Extensions/Extension/TVISDisplayLongTime")
                                .lastOrNull()
                                ?.let {
                                    it.text()?.trim()
                                        ?.let { s -> (add(Extension.TVISDisplayLongTime(ParseUtils.toBool(s)))) }
                                }
                        }
                    }
                }

                else -> {
                    // Neither a Wrapper nor an InLine child was found, so no ad is built and the
                    // caller gets null.
                    null
                }
            }
        }
    }
}
