/*
 * Parses a VAST XML document into its version, error strings and ads. The string overload builds a
 * DOM and hands the root element to the node overload. The node overload reads the attributes and
 * direct children and splits Ad elements into sequenced pods and unsequenced ads.
 */
package ru.valvoro.tvis.models

import java.io.IOException
import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import org.w3c.dom.Node
import org.xml.sax.InputSource
import org.xml.sax.SAXException
import ru.valvoro.tvis.extensions.atXPath
import ru.valvoro.tvis.extensions.getNumber
import ru.valvoro.tvis.extensions.text
import ru.valvoro.tvis.extensions.xpath

class VAST(val version: Double
           , val pods: List<Pair<String?, Ad?>>
           , val ads: List<Ad?>
           , val errors: List<String>) {

    companion object {
        @Throws(IOException::class, ParserConfigurationException::class, SAXException::class)
        fun createFromXml(xmlString: String): VAST {
            val factory = DocumentBuilderFactory.newInstance()
            // Do not resolve external entities where the parser supports turning them off
            try {
                // If the parser rejects either feature, the exception is swallowed and parsing
                // goes on with the parser's defaults.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false)
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
            } catch (e: ParserConfigurationException) {
            }
            val document = factory
                .newDocumentBuilder()
                .parse(InputSource(StringReader(xmlString)))
            // Expects the VAST element to be the document's root element. Leading comment or
            // DOCTYPE nodes are not passed.
            return createFromXml(document.documentElement)
        }

        /**
         * Version falls back to 0.0 when the attribute is missing or unreadable. An Error whose
         * text is blank still yields an empty string, since mapNotNull drops only nulls. Pods pair
         * each sequence attribute text with its parsed Ad, which may be null, and stay in document
         * order without sorting by sequence.
         */
        fun createFromXml(xml: Node): VAST = VAST(
            version = (xml.atXPath("@version")?.getNumber() ?: 0.0)
            , errors = (xml.xpath("Error")
                .mapNotNull { it.text()?.trim() })
            , pods = (xml.xpath("Ad[@sequence]")
                .map { Ad.createFromXml(it) to it.atXPath("@sequence")?.text() })
                .map { it.second to it.first  }
            , ads = (xml.xpath("Ad[not(@sequence)]")
                .map { Ad.createFromXml(it) })
        )
    }
}
