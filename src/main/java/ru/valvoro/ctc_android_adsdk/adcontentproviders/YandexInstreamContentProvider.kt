/*
 * Requests an instream ad for a page id on the main thread and wraps the resulting inroll queue
 * together with the request parameters. When no ad comes back, or the load fails, the queue is
 * null instead. Metadata is read from one lazily created YandexInstreamView. create returns null
 * rather than throwing if construction fails.
 */
package ru.valvoro.ctc_android_adsdk.adcontentproviders

import android.content.Context
import com.yandex.mobile.ads.instream.InstreamAdBreakQueue
import com.yandex.mobile.ads.instream.InstreamAdLoader
import com.yandex.mobile.ads.instream.InstreamAdRequestConfiguration
import com.yandex.mobile.ads.instream.inroll.Inroll
import com.yandex.mobile.ads.instream.inroll.InrollQueueProvider
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import ru.valvoro.ctc_android_adsdk.view.YandexInstreamView
import ru.valvoro.extensions.loadAd
import ru.valvoro.interfaces.AdContentProvider
import ru.valvoro.interfaces.adstate.AdMeta

class YandexInstreamContentProvider(val pageId: String, val categoryId: String?, val params: Map<String, String>, val context: Context): AdContentProvider<YandexInstreamView> {

    private val view: YandexInstreamView by lazy { YandexInstreamView(context) }

    override fun adView(): YandexInstreamView {
        return view
    }

    override suspend fun getMeta(): Deferred<AdMeta> = coroutineScope {
        async(Dispatchers.Main){
            adView().getMeta()
        }
    }

    /**
     * As in getMeta, coroutineScope waits for the async block, so the caller receives an already
     * completed Deferred and the load itself runs on Dispatchers.Main.
     */
    override suspend fun getData(): Deferred<DataWrapper> = coroutineScope {
         async(Dispatchers.Main){
             val adLoader = InstreamAdLoader(context)
             val requestConfiguration = InstreamAdRequestConfiguration.Builder(pageId).run {
                 setParameters(params)
                 // The category is set only when categoryId is non-null, while the parameters are
                 // applied even if the map is empty.
                 categoryId?.let {
                     setCategoryId(categoryId)
                 }
                 build()
             }
             try {
                 // Both a null ad and a thrown exception end in DataWrapper(null, params), so
                 // callers must check data for null rather than catch errors.
                 adLoader.loadAd(context, requestConfiguration)?.let { instreamAd->
                     DataWrapper(InrollQueueProvider(context, instreamAd).queue, params)
                 } ?: DataWrapper(null, params)
             }catch (ex:Exception){
                 ex.printStackTrace()
                 DataWrapper(null, params)
             }
         }
    }
    data class DataWrapper(
        val data: InstreamAdBreakQueue<Inroll>?,
        val params: Map<String, String>
    )
    companion object{
        fun create(pageId: String, categoryId: String?, params: Map<String, String>, context: Context): YandexInstreamContentProvider?{
            return try {
                YandexInstreamContentProvider(pageId, categoryId, params, context)
            }catch (ex:Exception){
                null
            }
        }
    }
}
