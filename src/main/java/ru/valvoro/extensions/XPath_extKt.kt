/*
 * Wraps XPath queries on DOM nodes. All queries share one XPath instance. The queries return node
 * lists, the first match, or text read as a number or a boolean, and the JvmName functions expose
 * the properties in call form.
 */
package ru.valvoro.extensions

import javax.xml.xpath.XPath
import javax.xml.xpath.XPathConstants
import javax.xml.xpath.XPathFactory
import org.w3c.dom.Node
import org.w3c.dom.NodeList

val xPath: XPath = XPathFactory.newInstance().newXPath()


/**
 * Relative path, so it finds a VAST child of this node.
 */
internal val Node.VAST: Node?
    get() = atXPath("VAST")

internal fun Node.atXPath(xpath: String): Node? =
    xpath(xpath).firstOrNull()

internal fun Node.text(): String? =
    textContent

/**
 * A null NODESET result becomes an empty list, so atXPath returns null when nothing matches.
 */
internal fun Node.xpath(xpath: String): List<Node> {
    val nodeList = xPath.evaluate(xpath, this, XPathConstants.NODESET) as NodeList?
    return nodeList?.let { list ->
        (0 until list.length).map { list.item(it) }
    } ?: emptyList()
}

/**
 * Reads nodeValue, which is null for element nodes, giving null. Matching is case-sensitive, so
 * "True" also gives null.
 */
internal val Node.bool: Boolean?
    get() = nodeValue
        .let {
            when (it) {
                "true" -> true
                "false" -> false
                "1" -> true
                "0" -> false
                "yes" -> true
                "no" -> false
                else -> null
            }
        }

/**
 * Uses the full textContent, so "1.5" gives 1.5 and non-numeric text gives null.
 */
internal val Node.number: Double?
    get()  = text()?.toDoubleOrNull()

// The call forms of the properties above, as the models call them.
@JvmName("boolOf")
internal fun Node.getBool(): Boolean? = bool

@JvmName("numberOf")
internal fun Node.getNumber(): Double? = number

@JvmName("vastOf")
internal fun Node.getVAST(): Node? = VAST
