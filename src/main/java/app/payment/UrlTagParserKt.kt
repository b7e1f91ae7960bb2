/*
 * Removes web URLs from the string and collects them, then strips <url=>…</url> markers and
 * records a span for each one. Returns the collected URLs, the spans and the remaining text.
 */
package app.payment

import android.util.Patterns

fun String.extractUrlTags(): AgreementLinksState {
    var state = AgreementLinksState()
    val urlText = Patterns.WEB_URL.toString().toRegex().replace(this) { matchResult ->
        val urls = state.urls.toMutableList()
        urls.add(matchResult.value)
        state = state.copy(urls = urls)
        ""
    }
    var currentText = urlText
    while (currentText.contains("<url=>")
        && currentText.contains("</url>")) {
        val startTag = currentText.indexOf("<url=>")
        // End position once the opening tag is removed
        val endTag = currentText.indexOf("</url>") - 6
        currentText = currentText
            .replaceFirst("<url=>", "")
            .replaceFirst("</url>", "")
        val linkSpans = state.linkSpans.toMutableList()
        linkSpans.add(AgreementLinksState.LinkSpan(startTag, endTag))
        state = state.copy(linkSpans = linkSpans)
    }
    return state.copy(text = currentText)
}
