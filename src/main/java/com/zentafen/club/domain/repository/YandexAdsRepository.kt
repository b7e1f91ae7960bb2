/*
 * Serves native ads per block id, handing out a cached, already loaded ad when one exists and
 * loading one on demand otherwise. Each loadAd call also starts a background load for the same
 * block, so the next call can skip the wait. requestNativeAd turns the SDK's listener callbacks
 * into a suspending call. The cache is shared by callers and background jobs under a lock on the
 * repository instance.
 */
package com.zentafen.club.domain.repository

import android.content.Context
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.nativeads.NativeAd
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener
import com.yandex.mobile.ads.nativeads.NativeAdLoader
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class YandexAdsRepository(
    private val context: Context
) {

    /**
     * Resumes the waiting coroutine once per load: with the ad on success, or with a
     * YandexAdsLoadingException carrying the SDK error code and description on failure.
     */
    private class AdLoadListener(
        private val continuation: CancellableContinuation<NativeAd>
    ) : NativeAdLoadListener {
        override fun onAdFailedToLoad(error: AdRequestError) {
            continuation.resumeWithException(
                YandexAdsLoadingException(error.code, error.description)
            )
        }

        override fun onAdLoaded(nativeAd: NativeAd) {
            continuation.resume(nativeAd)
        }
    }

    /**
     * Holds at most one ready ad per block id, and a newer prefetch overwrites the older entry.
     */
    private val nativeAdCache = mutableMapOf<String, NativeAd>()
    private val scope = CoroutineScope(Dispatchers.Default)

    suspend fun loadAd(blockId: String): NativeAd {
        // Using remove rather than get means a cached ad is handed out only once.
        val nativeAd = synchronized(this) { nativeAdCache.remove(blockId) }
            ?: requestNativeAd(blockId)
        // Prefetch the next ad for this block so a later call can be served from the cache
        scope.launch {
            // Prefetch failures are swallowed, because the caller already holds an ad.
            runCatching {
                val newNativeAd = requestNativeAd(blockId)
                synchronized(this@YandexAdsRepository) {
                    nativeAdCache[blockId] = newNativeAd
                }
            }

        }
        return nativeAd
    }

    private suspend fun requestNativeAd(blockId: String): NativeAd {
        return suspendCancellableCoroutine { continuation ->
            val adLoader = NativeAdLoader(context).apply {
                setNativeAdLoadListener(AdLoadListener(continuation))
            }
            adLoader.loadAd(NativeAdRequestConfiguration.Builder(blockId).build())
            // If the suspended caller is cancelled, the SDK load is stopped as well.
            continuation.invokeOnCancellation {
                adLoader.cancelLoading()
            }
        }
    }

}
