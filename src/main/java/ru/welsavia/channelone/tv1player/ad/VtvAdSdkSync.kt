package ru.welsavia.channelone.tv1player.ad

import kotlinx.coroutines.CompletableDeferred
import tv.valvoro.ads.VtvAdSdk

/**
 * One ad slot's VtvAdSdk with its callbacks turned into suspending calls: prepareAd waits for the
 * ads block listener's onAdPrepared, playAd for its onAdsBlockCompleted.
 */
class VtvAdSdkSync {
    lateinit var vtvAdSdk: VtvAdSdk

    /** Told once the ad request completes whether any creative came back. */
    var adRequestCompleteCallback: ((Boolean) -> Unit)? = null

    private var prepared = CompletableDeferred<Boolean>()
    private var played: CompletableDeferred<Unit>? = null

    /** Starts the ad request; the flags are the caller's, the request is the same. */
    fun loadAd(ignorePlaying: Boolean = false, prefetch: Boolean = true) {
        if (prepared.isCompleted) prepared = CompletableDeferred()
        vtvAdSdk.prepareAd()
    }

    /** Loads the slot's ads; true when a creative is ready to play. */
    suspend fun prepareAd(): Boolean {
        loadAd()
        return prepared.await()
    }

    fun onPrepared(hasCreatives: Boolean) {
        adRequestCompleteCallback?.invoke(hasCreatives)
        prepared.complete(hasCreatives)
    }

    /** Plays the slot and returns when the block has completed. */
    suspend fun playAd(adTimeLeftMsec: Long? = null) {
        val done = CompletableDeferred<Unit>()
        played = done
        vtvAdSdk.playAd(adTimeLeftMsec)
        done.await()
    }

    fun onPlayed() {
        played?.complete(Unit)
    }

    fun release() {
        played?.cancel()
        prepared.cancel()
        if (::vtvAdSdk.isInitialized) vtvAdSdk.release()
    }
}
