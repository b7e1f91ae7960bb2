/*
 * Inserts the SDK version as a path segment of a URL.
 */
package ru.welsavia.channelone.tv1player.util

import android.net.Uri
import ru.welsavia.channelone.tv1player.tracker.internal.model.MustacheUtils

object UrlModifier {
    fun addSdkVersionToUrl(url: String): String {
        val uriBuilder = Uri.parse(url)
        val listUrl = uriBuilder.pathSegments.toMutableList()
        // The version goes before the last segment, so segments a, b, c.m3u8 become a, b, version,
        // c.m3u8. A URL without path segments is returned unchanged.
        val insertedSdkVersionIndex = listUrl.lastIndex
        if (listUrl.isEmpty()) return url
        listUrl.add(insertedSdkVersionIndex, MustacheUtils.sdkVersion)
        return uriBuilder.buildUpon().path(listUrl.joinToString("/")).build().toString()
    }
}
