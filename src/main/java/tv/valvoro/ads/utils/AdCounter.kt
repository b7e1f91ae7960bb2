/*
 * Keeps process-wide atomic tallies of ad requests and ad plays, which callers increment, read and
 * reset.
 */
package tv.valvoro.ads.utils

import java.util.concurrent.atomic.AtomicInteger

internal object AdCounter {
    private val requestAdCounter = AtomicInteger(0)
    private val playAdCounter = AtomicInteger(0)

    fun onAdRequest() {
        requestAdCounter.incrementAndGet()
    }

    fun onAdPlay() {
        playAdCounter.incrementAndGet()
    }

    /**
     * The two counters are set one after the other, so a concurrent reader may see only one
     * zeroed.
     */
    fun resetCounters(){
       requestAdCounter.set(0)
       playAdCounter.set(0)
    }

    val requestAdCount
        get() = requestAdCounter.get()

    val playAdCount
        get() = playAdCounter.get()
}
