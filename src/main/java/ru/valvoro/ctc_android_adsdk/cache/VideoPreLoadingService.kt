/*
 * Downloads a video into the shared VideoCache by reading it through a CacheDataSource whose
 * upstream is an HTTP source, so later reads can come from disk. preCacheVideo turns the URL into
 * a DataSpec and hands it to cacheVideo along with a progress listener that only logs. cacheVideo
 * builds a CacheWriter, keeps it in a field and runs it on the calling thread. dispose cancels the
 * writer from the most recent call.
 */
package ru.valvoro.ctc_android_adsdk.cache

import android.content.Context
import android.net.Uri
import android.util.Log
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheWriter
import com.google.android.exoplayer2.util.Util
import ru.valvoro.ctc_android_adsdk.R

class VideoPreLoadingService(
    var context: Context,
) {
    private val defaultDataSourceFactory = DefaultHttpDataSource.Factory().setUserAgent(
        Util.getUserAgent(context, context.getString(R.string.app_name))
    ).setAllowCrossProtocolRedirects(true)

    /**
     * Reads from VideoCache first, fetches missing ranges through the HTTP factory and writes them
     * into the cache.
     */
    var cacheDataSourceFactory =
        CacheDataSource.Factory().setCache(VideoCache.getCache(context))
            .setUpstreamDataSourceFactory(defaultDataSourceFactory)

    /**
     * Only the writer from the latest cacheVideo call is kept, so dispose can cancel only that
     * one.
     */
    private var cacheWriter: CacheWriter? = null

    fun preCacheVideo(
        videoUrl: String,
        onFailure: (Throwable) -> Unit,
        onSuccess: () -> Unit,
    ) {
        // A blank URL returns at once, and neither callback runs.
        if (videoUrl.isBlank()) return
        val uri = Uri.parse(videoUrl)
        val dataSpec = DataSpec(uri)
        cacheVideo(
            dataSpec = dataSpec,
            progressListener = CacheWriter.ProgressListener { requestLength, bytesCached, newBytesCached ->
                val downloadPercentage: Double = (bytesCached * 100.0 / requestLength)
                Log.i(
                    "VideoPreLoadingService",
                    "downloadPercentage $downloadPercentage videoUri: $uri"
                )
            },
            onFailure = onFailure,
            onSuccess = onSuccess
        )
    }

    private fun cacheVideo(
        dataSpec: DataSpec,
        progressListener: CacheWriter.ProgressListener?,
        onFailure: (Throwable) -> Unit,
        onSuccess: () -> Unit,
    ) {
        // Any exception from building the writer, from caching or from onSuccess itself reaches
        // onFailure.
        runCatching {
            cacheWriter = CacheWriter(
                cacheDataSourceFactory.createDataSource(),
                dataSpec,
                null,
                progressListener
            )
            // cache() returns only once the whole range is written, or it throws, as after a
            // cancel from dispose.
            cacheWriter?.cache()
            onSuccess()
        }.onFailure(onFailure)
    }

    fun dispose() {
        cacheWriter?.cancel()
    }
}
