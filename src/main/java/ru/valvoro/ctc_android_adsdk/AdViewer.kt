package ru.valvoro.ctc_android_adsdk

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.CoroutineContext
import ru.valvoro.ctc_android_adsdk.adSettings.AdSettings
import ru.valvoro.ctc_android_adsdk.nsk.NskSettings
import ru.valvoro.extensions.clearEmptyParams
import ru.valvoro.extensions.prepareUrlWithParams
import ru.valvoro.interfaces.AdContentProvider
import ru.valvoro.interfaces.AdView
import ru.valvoro.interfaces.adstate.AdMeta
import ru.valvoro.interfaces.adstate.NoBannerMeta

/**
 * Coroutines run on IO under a SupervisorJob, so one failed child does not cancel the others.
 */
class AdViewer  : CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job
    private val job: CompletableJob = SupervisorJob()
    var state: AdMeta? = null
    internal var preparedUrl: String = ""
    internal var view: AdView? = null
    internal val onGotErrorWhileUnwrap: (String, Int, Throwable) -> Unit = gotErrorHandler()
    /**
     * Loading starts only on the first await and runs once; every later caller awaits the same
     * result, including a failure.
     */
    private val prepareAdDeferred: Deferred<Unit> by lazy(prepareAdSource())
    internal var collectorJob: Job? = null
    private var alertDialog: AlertDialog? = null
    internal var contentProvider: AdContentProvider<*>? = null

    internal lateinit var adSettings: AdSettings
    internal lateinit var preprocessDeferred: suspend () -> AdContentProvider<*>?

    /**
     * [AdVIewer] for booth, get ad by url
     *
     * @property adSettings settings that overrides before ad loads
     * @param url [String]
     */
    constructor(
        adSettings: AdSettings,
        url: String = ""
    ) {
        this.adSettings = adSettings
        // Empty parameters, such as a missing slot length or gaid, are removed from the url.
        this.preparedUrl =
            prepareUrlWithParams(
                url,
                adSettings.slotLengthInterface?.getCurrentSlotLengthSec(),
                adSettings.gaid
            ).clearEmptyParams()
        // The default confirmation reads context, which throws unless adSettings.inlineView
        // returns a ViewGroup, so that view must exist when this constructor runs. A
        // caller-supplied adShowConfirmation is kept.
        this.adSettings.adShowConfirmation = this.adSettings.adShowConfirmation ?: getDefaultImplementation(context)
        // Loading is limited to AD_LOADING_TIMEOUT ms (5000 = 5 s); on timeout the provider is
        // null rather than an exception.
        this.preprocessDeferred = {
            withTimeoutOrNull(AD_LOADING_TIMEOUT) { loadAdContent(this@AdViewer, url, adSettings) }
        }
    }


    /**
     * [AdVIewer] foк booth, find ads in page
     *
     * @param adSettings settings that overrides before ad loads
     * @param pageId [String]
     * @param categoryId [String]
     * @param params kv map params
     */
    constructor(
        adSettings: AdSettings,
        pageId: String,
        categoryId: String?,
        params: Map<String, String>
    ) {
        this.adSettings = adSettings
        this.adSettings.adShowConfirmation = this.adSettings.adShowConfirmation ?: getDefaultImplementation(context)

        // Unlike the url and nsk constructors, page loading has no timeout here.
        this.preprocessDeferred = { loadPage(pageId, categoryId, params, this, adSettings) }
    }

    /**
     * [AdVIewer] for nsk
     *
     * @param nskSettings settings for nsk
     * @property adSettings settings that overrides before ad loads
     *
     */
    constructor(
        adSettings: AdSettings,
        nskSettings: NskSettings,
    ) {
        this.adSettings = adSettings
        this.adSettings.adShowConfirmation = this.adSettings.adShowConfirmation ?: getDefaultImplementation(context)
        this.preprocessDeferred = {
            withTimeoutOrNull(AD_LOADING_TIMEOUT) { loadNskContent(this@AdViewer, adSettings, nskSettings) }
        }

    }

    /**
     * Offer video ad to the screen.
     *
     * @param adMsecLeft Determines how many milliseconds of ad can be showed
     */
    suspend fun playAd(adMsecLeft: Long = Long.MAX_VALUE) {
        try {
            prepareAd()
            // prepareAd must have set both state and view; a missing one throws and goes to the
            // catch path below.
            val state = this.state ?: throw IllegalStateException()
            val clientView = this.view ?: throw IllegalStateException()
            // An empty result returns early, yet the finally block still runs finishPlayback.
            if (state is NoBannerMeta) return
            val adRoot = adSettings.inlineView.invoke() as ViewGroup?
            withContext(Dispatchers.Main) {
                playInMainView(adRoot, clientView, this@AdViewer, adMsecLeft)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            view?.stopAd()
            // After any failure the collector is cancelled and the view released, so this viewer
            // should not be replayed.
            cancel()

        } finally {
            // finishPlayback runs after success, an early return and a failure alike, and always
            // on the main thread.
            withContext(Dispatchers.Main) {
                finishPlayback(this@AdViewer)
            }
        }
    }

    /**
     * Wait for successful loading if not yet completed
     */
    suspend fun prepareAd(): Unit = prepareAdDeferred.await()

    /**
     * Returns [List]<[AdView] nested [AdView]
     *
     * All nested [AdView] will be found
     *
     * @see AdView
     *
     * @return [List]<[AdView]>
     */
    suspend fun getAllViews(): List<AdView> {
        prepareAd()
        return when (state) {
            // An empty result gives an empty list; otherwise a missing view or a null list throws.
            NoBannerMeta -> listOf()
            else -> (view ?: throw IllegalStateException()).getAllViews()
                ?: throw IllegalStateException()
        }
    }

    /**
     * Determines whether there is no banner to show
     *
     * @return Boolean
     */
    suspend fun isEmpty(): Boolean {
        prepareAd()
        return state == NoBannerMeta
    }

    /**
     * Puts the [AdView] into the rootView if the [AdView] not null, which is necessary to restore the ad
     * @see play
     */
    suspend fun restoreAd(adMsecLeft: Long = Long.MAX_VALUE): Unit = withContext(Dispatchers.Main) {
        // With no view yet this does nothing; unlike the other getters it does not wait for
        // loading.
        val clientAdView = this@AdViewer.view ?: return@withContext
        (clientAdView as? View)?.let { (it.parent as? ViewGroup)?.removeView(it) }
        (adSettings.inlineView.invoke() as ViewGroup?)?.addView(clientAdView as View?)

        clientAdView.play(adMsecLeft)
    }

    /**
     * Stop all streams and release the [AdView]
     */
    suspend fun cancel() {
        // Cancelling collectorJob stops collection; the view work is moved to the main thread
        // because views must be touched there.
        collectorJob?.cancel()
        withContext(Dispatchers.Main) {
            view?.release()
        }
    }

    /**
     * Stop all streams and stop the ad in the [AdView]
     */
    suspend fun stopAd() {
        collectorJob?.cancel()

        withContext(Dispatchers.Main) {
            view?.stopAd()
        }
    }

    internal val context: Context
        get() = (adSettings.inlineView.invoke() as ViewGroup?)?.context ?: throw Throwable("You must specify a view to display ads")

    private fun getDefaultImplementation(
        context: Context
    ): ((Boolean) -> Unit) -> Unit = { onConfirm ->
        alertDialog?.dismiss()
        alertDialog = AlertDialog.Builder(context)
            .setTitle(ru.valvoro.ctc_android_adsdk.R.string.go_to_ad_site)
            .setPositiveButton(ru.valvoro.ctc_android_adsdk.R.string.ad_dialog_positive) { _, _ -> onConfirm(true) }
            .setNegativeButton(ru.valvoro.ctc_android_adsdk.R.string.ad_dialog_negative) { _, _ -> onConfirm(false) }
            .create()
            .also { it.show() }
    }

    internal suspend fun removeView(): Unit {
        // The cast is done before switching threads; a view that is not an android View is passed
        // as null.
        val adView = view as? View
        return withContext(Dispatchers.Main) {
            removeViewOnMain(adView)
        }
    }

    /**
     * Get ad Duration
     *
     * @see AdView.getAdDuration
     */
    suspend fun getAdDuration(): Int {
        prepareAd()
        // Returns 0 when there is no view, for example when there is no banner.
        return view?.getAdDuration() ?: 0
    }

    /**
     * Get ad Remaining Time
     *
     * @see AdView.getAdRemainingTime
     */
    suspend fun getAdRemainingTime(): Int {
        prepareAd()
        return view?.getAdRemainingTime() ?: 0
    }

    /**
     * Get Vast URL
     *
     * @see AdView.getVastURL
     */
    suspend fun getVastURL(): String? {
        prepareAd()
        return view?.getVastURL()
    }

    /**
     * Get Creative URL
     *
     * @see AdView.getCreativeURL
     */

    suspend fun getCreativeURL(): String? {
        prepareAd()
        return view?.getCreativeURL()
    }

    /**
     * Get creative mime type
     *
     * @see AdView.getCreativeMimetype
     */

    suspend fun getCreativeMimetype(): String? {
        prepareAd()
        return view?.getCreativeMimetype()
    }

    /**
     *   Get creative BannerId
     *
     *   @see AdView.getCreativeBannerId
     */
    suspend fun getBannerId(): String? {
        prepareAd()
        return view?.getCreativeBannerId()
    }

    /**
     * Get erid
     *
     * @see AdView.getErid
     */
    suspend fun getErid(): String? {
        // Does not call prepareAd, so this returns null until loading has finished.
        return view?.getErid()
    }

    /**
     * Checks whether currently showing the ad block consisting of
     * one or more ads
     *
     * @see AdView.getIsAdPod
     */
    suspend fun getIsAdPodFromView(): Boolean? {
        // Does not call prepareAd; null means there is no view yet.
        return view?.getIsAdPod()
    }

    companion object {
        const val AD_LOADING_TIMEOUT = 5000L
    }

}
