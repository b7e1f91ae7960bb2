/*
 * Fills ad URL templates by replacing mustache and bracket placeholders with URL-encoded values,
 * and provides XML, HTML-entity and URL decoding helpers. prepareUrl runs the mustache pass before
 * the bracket pass. prepareUrlWithParams builds its mustache map from an optional slot time and
 * GAID. The top-level functions at the end delegate to the extension forms.
 */
package ru.valvoro.extensions

import android.net.Uri
import android.text.Html
import android.text.Html.FROM_HTML_MODE_LEGACY
import ru.valvoro.models.Bracket
import ru.valvoro.models.Mustache
import tv.valvoro.ads.utils.BracketResolver
import java.io.IOException
import java.io.StringReader
import java.net.URLDecoder
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import org.w3c.dom.Document
import org.xml.sax.InputSource
import org.xml.sax.SAXException

/**
 * Mustaches are replaced first, so any bracket text produced by a mustache value is also processed
 * by the bracket pass.
 */
fun String.prepareUrl(
    valuesForMustaches: Map<String, String>?,
    valuesForBrackets: Map<String, String>?
): String =
    this
        .processMustaches(valuesForMustaches)
        .processBrackets(valuesForBrackets)

fun String.prepareUrlWithParams(
    adSlotRemainSec: Long?,
    gaid: String?
): String {
    // A null argument adds no key, so that placeholder stays in the string for a later pass or for
    // clearEmptyParams.
    val mustaches = mutableMapOf<String, String>().apply {
        adSlotRemainSec?.let { put(Mustache.AD_SLOT_REMAIN_SEC.mustacheKey, it.toString()) }
        gaid?.let { put(Mustache.GAID.mustacheKey, it) }
    }
    return processMustaches(mustaches)
}

fun String.processMustaches(valuesForMustaches: Map<String, String>?): String {
    var result = this

    val mustaches = mutableMapOf<String, String>().apply {
        valuesForMustaches?.let {
            if (it.isNotEmpty()) {
                putAll(it)
            }
        }
        // This is put after the caller's values, so it always overrides a caller value under the
        // same key.
        put(Mustache.SDK_VERSION.mustacheKey, "5.9.0")
    }

    // Replacement ignores case, and each value is URL-encoded before it is inserted.
    mustaches.forEach { (key, value) ->
        result = result.replace(key, Uri.encode(value), true)
    }

    return result
}

fun String.clearEmptyParams(): String {
    // The patterns are non-greedy, so "a{{x}}b{{y}}c" becomes "abc" rather than "ac".
    return this
        .replace("\\{\\{.*?\\}\\}".toRegex(), "")
        .replace("\\[.*?\\]".toRegex(), "")
}

fun String.processBrackets(valuesForBrackets: Map<String, String>?): String {

    // When the caller passes null, the resolver values are skipped too. On duplicate keys the
    // resolver's values win, because the right side of + overrides.
    val brackets = valuesForBrackets?.let { mapForBracketResolving ->
        mapForBracketResolving + BracketResolver.resolve()
    }

    var result = this
    if (!brackets.isNullOrEmpty()) {
        brackets.forEach { (key, value) ->
            result = result.replace(key, Uri.encode(value), true)
        }

        // The unknown-bracket key is treated as a regex, and its matches are removed only when
        // bracket values were applied.
        result = result.replace(Bracket.UNKNOWN_BRACKET.bracketKey.toRegex(), "")
    }

    return result
}

@Throws(
    IOException::class,
    ParserConfigurationException::class,
    SAXException::class
)
/**
 * Parses the whole string as XML with a default DocumentBuilderFactory, and throws on malformed
 * input.
 */
fun String.toXmlDocument(): Document {
    return DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(InputSource(StringReader(this)))
}

fun String.decodeHtmlEntities(): String {
    return Html.fromHtml(this, FROM_HTML_MODE_LEGACY).toString()
}

/**
 * Decodes as UTF-8, so "a%20b" becomes "a b".
 */
fun String.decodeUrlSymbols(): String {
    return URLDecoder.decode(this, "utf-8")
}

// The same helpers in the call form the SDK's views use.
@JvmName("prepareUrlOf")
fun prepareUrl(url: String, valuesForMustaches: Map<String, String>?, valuesForBrackets: Map<String, String>?): String =
    url.prepareUrl(valuesForMustaches, valuesForBrackets)

@JvmName("prepareUrlWithParamsOf")
fun prepareUrlWithParams(url: String, adSlotRemainSec: Long?, gaid: String?): String =
    url.prepareUrlWithParams(adSlotRemainSec, gaid)

@JvmName("processMustachesOf")
fun processMustaches(url: String, valuesForMustaches: Map<String, String>?): String = url.processMustaches(valuesForMustaches)

@JvmName("processBracketsOf")
fun processBrackets(url: String, valuesForBrackets: Map<String, String>?): String = url.processBrackets(valuesForBrackets)

@JvmName("clearEmptyParamsOf")
fun clearEmptyParams(url: String): String = url.clearEmptyParams()
