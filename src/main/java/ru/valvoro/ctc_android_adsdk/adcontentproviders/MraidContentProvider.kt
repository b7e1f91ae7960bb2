/*
 * Wraps non-blank MRAID markup as a content provider. Its MraidView is created on the first
 * adView() call and reused after that. Metadata is read from that view on the main dispatcher, and
 * the data is the markup wrapped in MraidData.
 */
package ru.valvoro.ctc_android_adsdk.adcontentproviders

import android.content.Context
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import ru.valvoro.ctc_android_adsdk.mraid.MraidData
import ru.valvoro.ctc_android_adsdk.mraid.MraidView
import ru.valvoro.interfaces.AdContentProvider
import ru.valvoro.interfaces.adstate.AdMeta

/**
 * An ad response that is not VAST is taken as MRAID markup.
 */
class MraidContentProvider(private val markup: String, private val context: Context) : AdContentProvider<MraidView> {

    /**
     * lazy is synchronized by default, so only one MraidView is created even with concurrent first
     * calls.
     */
    private val view: MraidView by lazy { MraidView(context) }

    override fun adView(): MraidView = view

    /**
     * coroutineScope waits for its async child, so the returned Deferred is already complete when
     * the call returns.
     */
    override suspend fun getMeta(): Deferred<AdMeta> = coroutineScope {
        async(Dispatchers.Main) { adView().getMeta() }
    }

    override suspend fun getData(): Deferred<Any?> = coroutineScope {
        async { MraidData(markup, "", null) }
    }

    companion object {
        /**
         * Blank or whitespace-only markup gives null instead of a provider.
         */
        fun create(markup: String, context: Context): MraidContentProvider? =
            markup.takeIf { it.isNotBlank() }?.let { MraidContentProvider(it, context) }
    }
}
