package ru.valvoro.ctc_android_adsdk.yandex

import android.content.Context
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import java.io.File

/**
 * One disk cache for the instream ads' media (a cache folder can back one SimpleCache only).
 */
object DiskCacheProvider {
    private const val CACHE_SIZE = 32 * 1024 * 1024L
    private var cache: SimpleCache? = null

    @Synchronized
    fun getCache(context: Context): SimpleCache = cache ?: SimpleCache(
        File(context.cacheDir, "instream_ads"),
        LeastRecentlyUsedCacheEvictor(CACHE_SIZE),
        StandaloneDatabaseProvider(context)
    ).also { cache = it }
}
