/*
 * Fetches the advertising ID in the background and caches it in gaid. The value stays null until
 * the lookup finishes, and it stays null if the lookup fails.
 */
package ru.welsavia.channelone.tv1player.util

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

object GaidProvider : CoroutineScope {

    private val job = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    var gaid: String? = null
        private set

    fun initGaid(context: Context) {
        launch(Dispatchers.IO) {
            try {
                // The blocking lookup runs on IO. A failure is only logged, which leaves gaid
                // unchanged.
                gaid = AdvertisingIdClient.getAdvertisingIdInfo(context).id
            } catch (t: Throwable) {
                Loggi.e("GAID_PROVIDER", t)
            }
        }
    }
}
