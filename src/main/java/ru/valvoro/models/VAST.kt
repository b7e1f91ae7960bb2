/*
 * Parses a VAST XML root into its version, error texts and ads. Error texts are gathered first,
 * and that same list is passed to each Ad parser. Ads whose parser returns null are dropped.
 */
package ru.valvoro.models

import org.w3c.dom.Node
import ru.valvoro.extensions.atXPath
import ru.valvoro.extensions.getNumber
import ru.valvoro.extensions.text
import ru.valvoro.extensions.xpath

class VAST(
    val url: String,
    val version: Double,
    val pods: List<Ad>,
    val errors: List<String>
) {

    companion object {

        fun createFromXml(url: String, xml: Node): VAST {
            // When the version lookup yields null, the version defaults to 0.0.
            val version = xml.atXPath("@version")?.getNumber() ?: 0.0
            val errors = ArrayList<String>()
            xml.xpath("Error").forEach { errorNode ->
                errorNode.text()?.trim()?.let { errors.add(it) }
            }
            val ads = ArrayList<Ad>()
            xml.xpath("Ad").forEach { adNode ->
                Ad.createFromXml(url, adNode, errors)?.let {
                    ads.add(it)
                }
            }
            // Sorts by sequence, with non-InLine ads or missing sequences last at Int.MAX_VALUE;
            // sequences 2, none, 1 give 1, 2, none.
            return VAST(url, version, ads.sortedBy { (it as? Ad.InLine)?.sequence ?: Int.MAX_VALUE }, errors)
        }

    }

}
