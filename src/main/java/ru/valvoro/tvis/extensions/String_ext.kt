package ru.valvoro.tvis.extensions

import android.net.Uri

/**
 * Puts each value in place of its mustache key (matched ignoring case), percent-encoded.
 */
fun String.prepareUrl(valuesForMustaches: Map<String, String>?): String {
    var result = this
    valuesForMustaches?.forEach { (key, value) -> result = result.replace(key, Uri.encode(value), true) }
    return result
}
