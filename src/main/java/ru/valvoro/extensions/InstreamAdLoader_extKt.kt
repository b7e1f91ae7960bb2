/*
 * Turns the listener-based instream ad load into a suspending call. It sets a listener that
 * resumes the coroutine with the loaded ad, or with null on failure, and only then starts the
 * load.
 */
package ru.valvoro.extensions

import android.content.Context
import com.yandex.mobile.ads.instream.InstreamAd
import com.yandex.mobile.ads.instream.InstreamAdLoadListener
import com.yandex.mobile.ads.instream.InstreamAdLoader
import com.yandex.mobile.ads.instream.InstreamAdRequestConfiguration
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Loads an instream ad; null when none loads.
 */
suspend fun InstreamAdLoader.loadAd(context: Context, configuration: InstreamAdRequestConfiguration): InstreamAd? =
    suspendCancellableCoroutine { continuation ->
        setInstreamAdLoadListener(object : InstreamAdLoadListener {
            override fun onInstreamAdLoaded(instreamAd: InstreamAd) {
                // Checked so that a coroutine that was cancelled or already resumed is not resumed
                // again.
                if (continuation.isActive) continuation.resume(instreamAd)
            }

            // The failure reason is dropped; callers see only null.
            override fun onInstreamAdFailedToLoad(reason: String) {
                if (continuation.isActive) continuation.resume(null)
            }
        })
        // Started after the listener is set, so a result that arrives immediately is still
        // received.
        loadInstreamAd(context, configuration)
    }
