package ru.valvoro.ctc_android_adsdk.cache

import android.content.Context
import com.google.android.exoplayer2.database.DatabaseProvider
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File

object VideoCache {
    /**
     * Evictor budget is 32 MiB: 32 * 1024 * 1024 = 33,554,432 bytes; least recently used spans are
     * removed once this is exceeded.
     */
    private const val exoPlayerCacheSize = 32 * 1024 * 1024L

    private var simpleCache: SimpleCache? = null

    /**
     * Lazily creates one SimpleCache over its own folder in the app cache directory and reuses it,
     * since one directory can back only one SimpleCache instance at a time.
     */
    fun getCache(context: Context): SimpleCache {
        if (simpleCache == null) {
            val databaseProvider: DatabaseProvider = ExoDatabaseProvider(context)
            val evictor = LeastRecentlyUsedCacheEvictor(exoPlayerCacheSize)
            simpleCache = SimpleCache(File(context.cacheDir, "video_cache"), evictor, databaseProvider)
        }
        return simpleCache!!
    }
}
