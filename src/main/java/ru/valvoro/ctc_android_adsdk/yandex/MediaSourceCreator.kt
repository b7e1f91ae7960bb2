/*
 * Builds a Media3 source for a stream URL whose bytes are read through a disk cache, falling back
 * to HTTP when data is missing.
 */
package ru.valvoro.ctc_android_adsdk.yandex

import android.content.Context

import androidx.media3.common.MediaItem
import androidx.media3.common.util.Util
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource

class MediaSourceCreator(private val context: Context) {

    fun createMediaSource(streamUrl: String): MediaSource {

        val cache = DiskCacheProvider.getCache(context)
        val mediaItem = MediaItem.fromUri(streamUrl)

        // The user agent is built from the app's package name and sent with each HTTP request.
        val userAgent = Util.getUserAgent(context, context.packageName)
        val httpDataSourceFactory = DefaultHttpDataSource.Factory()
            .setUserAgent(userAgent)

        // Reads are served from the cache first, and only missing ranges go to the HTTP factory.
        val cacheDataSourceFactory = CacheDataSource.Factory()
            .setCache(cache)
            .setUpstreamDataSourceFactory(httpDataSourceFactory)

        // The factory chooses the source type from the item's URI.
        return DefaultMediaSourceFactory(cacheDataSourceFactory)
            .createMediaSource(mediaItem)
    }
}
