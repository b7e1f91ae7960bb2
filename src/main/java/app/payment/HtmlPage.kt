/*
 * Wraps a parsed Jsoup Document as a fetched page's content.
 */
package app.payment

import org.jsoup.nodes.Document

data class HtmlPage(
    val content: Document,
)
