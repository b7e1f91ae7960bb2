/*
 * Parses XML text into a DOM and queries it by XPath through one shared XPath object, with helpers
 * that turn nodes into text, booleans or numbers.
 */
package ru.valvoro.tvis.extensions

import org.w3c.dom.Node
import org.w3c.dom.NodeList
import org.xml.sax.InputSource
import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.xpath.XPath
import javax.xml.xpath.XPathConstants
import javax.xml.xpath.XPathFactory

val xPath: XPath = XPathFactory.newInstance().newXPath()

fun String.toXml(): Node {
    val factory = DocumentBuilderFactory.newInstance()
    // Not every parser supports these features; parsing goes on without them then
    runCatching { factory.setFeature("http://xml.org/sax/features/external-general-entities", false) }
    runCatching { factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false) }
    // Returns the document's first child, which is the root element only when no comment or
    // doctype comes before it.
    return factory
        .newDocumentBuilder()
        .parse(InputSource(StringReader(this)))
        .firstChild
}

fun Node.getVAST(): Node? = atXPath("VAST")

fun Node.atXPath(xpath: String): Node? = xpath(xpath).firstOrNull()

fun Node.text(): String? = textContent

fun Node.xpath(xpath: String): List<Node> {
    val nodeList = xPath.evaluate(xpath, this, XPathConstants.NODESET) as NodeList?
    return nodeList?.let { nodeList ->
        0.until(nodeList.length).map { nodeList.item(it) }
    }.orEmpty()
}


/**
 * Reads nodeValue, which is null for elements, and compares case-sensitively, so "True" gives
 * null.
 */
fun Node.getBool(): Boolean? = when (nodeValue) {
    "1", "yes", "true" -> true
    "0", "no", "false" -> false
    else -> null
}

/**
 * "12.5" gives 12.5; blank or non-numeric text gives null.
 */
fun Node.getNumber(): Double? = text()?.toDoubleOrNull()
