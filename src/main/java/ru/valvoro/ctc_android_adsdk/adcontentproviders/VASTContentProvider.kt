/*
 * Wraps an already parsed VAST model as an ad content provider: getData hands the same model back
 * unchanged, while metadata is read from one VASTHolderView that is created lazily on first use.
 */
package ru.valvoro.ctc_android_adsdk.adcontentproviders

import android.content.Context
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import ru.valvoro.ctc_android_adsdk.view.VASTHolderView
import ru.valvoro.interfaces.AdContentProvider
import ru.valvoro.interfaces.adstate.AdMeta
import ru.valvoro.models.VAST

class VASTContentProvider(val url:String, internal val vast: VAST, private val context: Context): AdContentProvider<VASTHolderView> {

    private val view: VASTHolderView by lazy { VASTHolderView(context) }

    override fun adView(): VASTHolderView {
        return view
    }

    /**
     * The metadata is read on the main dispatcher, and coroutineScope waits for its async child,
     * so the returned Deferred is already complete.
     */
    override suspend fun getMeta(): Deferred<AdMeta> = coroutineScope {
        async(Dispatchers.Main){
            adView().getMeta()
        }
    }

    override suspend fun getData(): Deferred<VAST> = coroutineScope {
        async {
            vast
        }
    }

    companion object{
        fun create(url: String, vast: VAST, context: Context): VASTContentProvider {
            return VASTContentProvider(url, vast, context)
        }
    }

}
