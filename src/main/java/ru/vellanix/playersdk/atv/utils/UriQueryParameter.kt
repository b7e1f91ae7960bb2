package ru.vellanix.playersdk.atv.utils

import android.net.Uri

/**
 * This uri with the query parameter [key] set to [value]: other parameters keep their order, any
 * earlier values of [key] are dropped and the new one is appended.
 */
internal fun Uri.addOrReplaceQueryParameter(key: String, value: String): Uri {
    val builder = buildUpon().clearQuery()
    for (name in queryParameterNames) {
        if (name != key) {
            getQueryParameters(name).forEach { builder.appendQueryParameter(name, it) }
        }
    }
    return builder.appendQueryParameter(key, value).build()
}
