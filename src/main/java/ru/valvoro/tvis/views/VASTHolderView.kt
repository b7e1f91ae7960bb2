/*
 * Takes a parsed VAST, resolves each ad by following wrapper redirects down to an inline ad, and
 * plays the NonLinear VPAID creatives one after another as child views. The work is a chain of
 * lazy deferreds. vastAds runs one unwrap per ad and feeds both vastMetas and prepareAd. prepareAd
 * builds the VPaidViews, which playPromise, release, setMediaPlayHead and the listener callbacks
 * all share. prepare must run before any of these are first read, because vastAds reads the
 * lateinit vast. Events from the child views pass back through this holder to its own multicast
 * listeners.
 */
package ru.valvoro.tvis.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import java.net.HttpURLConnection
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.w3c.dom.Document
import ru.valvoro.extensions.toXmlDocument
import ru.valvoro.tvis.adstate.AdMeta
import ru.valvoro.tvis.adstate.NoBannerMeta
import ru.valvoro.tvis.adstate.VastAdMeta
import ru.valvoro.tvis.extensions.DelayedArray
import ru.valvoro.tvis.extensions.MulticastDelegate
import ru.valvoro.tvis.extensions.getDelayed
import ru.valvoro.tvis.extensions.getVAST
import ru.valvoro.tvis.extensions.prepareUrl
import ru.valvoro.tvis.interfaces.AdView
import ru.valvoro.tvis.models.Ad
import ru.valvoro.tvis.models.CouldNotFindNonLinearResourceWithSupportedType
import ru.valvoro.tvis.models.Creative
import ru.valvoro.tvis.models.EmptyVastError
import ru.valvoro.tvis.models.Extension
import ru.valvoro.tvis.models.FileType
import ru.valvoro.tvis.models.RequestErrorOrTimeout
import ru.valvoro.tvis.models.UnableFetchNonLinearAds
import ru.valvoro.tvis.models.VAST
import ru.valvoro.tvis.models.VPaidModel
import ru.valvoro.tvis.models.VastValidationError
import ru.valvoro.tvis.models.WrapperNestingLimitError
import ru.valvoro.tvis.models.XmlParsingError
import ru.valvoro.tvis.network.NetworkManager
import ru.valvoro.tvis.settings.ComplexSettings
import ru.valvoro.tvis.tracking.ErrorTracker

/**
 * Serves both as the AdView its owner drives and as the AdViewListener of every VPaidView it
 * creates.
 */
class VASTHolderView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), AdView, AdViewListener, CoroutineScope {

    /**
     * Parent of every coroutine started here, so one failed child does not cancel its siblings; it
     * is cancelled only in release.
     */
    private val supervisorJob: CompletableJob = SupervisorJob()
    override val coroutineContext: CoroutineContext = Dispatchers.Main + supervisorJob
    override val multicast = MulticastDelegate<AdViewListener>()
    /**
     * Set only by prepare; reading vastAds before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var vast: VAST
    internal var settings: ComplexSettings? = null
    /**
     * One random id per holder instance, sent with every processing-listener callback.
     */
    private val sessionId = UUID.randomUUID().toString()

    init {
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
    }

    /**
     * When pods exist, only the second element of each pod pair is used and vast.ads is ignored;
     * otherwise all ads are used. Null entries are dropped and each remaining ad is mapped to its
     * own unwrap coroutine.
     */
    internal val vastAds: DelayedArray<Ad, Deferred<Ad.InLine?>> by lazy {
        val xmlResult =
                if (this.vast.pods.isNotEmpty()) vast.pods.map { it.second }
                else vast.ads.toList()
        xmlResult
                .filterNotNull()
                .getDelayed()
                .map { fetchAdContentAsync(it) }
    }

    /**
     * Each ad's meta is NoBannerMeta unless its first creative is NonLinear and has a resource
     * whose type is supported and listed in settings.fileTypes. With null settings the check is
     * never true. Example: resources [NOT_SUPPORTED, X] with X allowed gives VastAdMeta, with
     * exclusive taken from the first Exclusive extension, or false if there is none.
     */
    internal val vastMetas: DelayedArray<Deferred<Ad.InLine?>, Deferred<AdMeta>> by lazy {
        this.vastAds.map { adInLinePromise ->
            async<AdMeta> {
                val ad = adInLinePromise.await() ?: return@async NoBannerMeta
                val creative = ad.creatives.firstOrNull() ?: return@async NoBannerMeta
                if (creative !is Creative.NonLinear) {
                    return@async NoBannerMeta
                }
                val hasPreferredCreative = creative.resources.firstOrNull {
                    it.fileType != FileType.NOT_SUPPORTED && settings?.fileTypes?.contains(it.fileType) == true
                }
                // When no resource matches, the error goes to both the tracker and the listener,
                // then falls through to NoBannerMeta below.
                if (hasPreferredCreative == null) {
                    ErrorTracker.trackError(CouldNotFindNonLinearResourceWithSupportedType())
                    settings?.vastProcessingListener?.onAdError(CouldNotFindNonLinearResourceWithSupportedType())
                } else {
                    val exclusive = ad.extensions.filterIsInstance<Extension.Exclusive>().firstOrNull()?.value ?: false
                    return@async VastAdMeta(exclusive = exclusive)
                }
                NoBannerMeta
            }
        }
    }

    /**
     * Only the first ad decides the meta; no ads at all gives NoBannerMeta. Being lazy, it is
     * computed once and cached.
     */
    private val metaPromise: Deferred<AdMeta> by lazy {
        async<AdMeta> {
            vastMetas.firstOrNull()?.await() ?: NoBannerMeta
        }
    }

    /**
     * Awaits the ads in order. Ads that failed to unwrap are skipped, since unwrap already
     * reported them. Creatives that are not NonLinear are ignored. An ad with two VPAID creatives
     * maps two views to the same ad.
     */
    internal val prepareAd by lazy {
        async {
            val playIdRelations = LinkedHashMap<VPaidView, Ad.InLine>()
            this@VASTHolderView.vastAds.forEach {
                val ad = it.await() ?: return@forEach
                if (ad.creatives.isEmpty()) {
                    ErrorTracker.trackError(EmptyVastError())
                    settings?.vastProcessingListener?.onAdError(EmptyVastError())
                    return@forEach
                }
                ad.creatives.forEach { creative ->
                    // we are making a request for NonLinear only _here_
                    if (creative is Creative.NonLinear) {
                        // if _this_ creative has VPAID then we will init VPaidView,
                        // otherwise we fail to find any other means to display Ad -- file type mismatch
                        if (creative.hasVpaid()) {
                            // prepare model
                            val vpaidModel = makeVpaidModel(ad, creative)
                            // prepare view
                            val adView = prepareVPaidView(vpaidModel)
                            // LinkedHashMap keeps insertion order, so playPromise plays views in
                            // the same order as the ads.
                            playIdRelations[adView] = ad
                        } else {
                            ErrorTracker.trackError(UnableFetchNonLinearAds())
                            settings?.vastProcessingListener?.onAdError(UnableFetchNonLinearAds())
                            multicast { it.onAdError(this@VASTHolderView) }
                        }
                    }
                }
            }
            playIdRelations
        }
    }

    /**
     * Plays the views one at a time, because each launchVideo suspends until its view's play
     * returns. Later calls await the same run instead of playing again.
     */
    private val playPromise: Deferred<Unit> by lazy {
        async {
            prepareAd.await().forEach { (adView, ad) ->
                launchVideo(ad, adView)
            }
        }
    }

    override fun prepare(data: Any?, adSettings: ComplexSettings) {
        // Throws ClassCastException when data is not a VAST.
        this.vast = data as VAST
        this.settings = adSettings
        // deal with trackers
        ErrorTracker.userAgent = this.settings?.userAgent ?: ""
        ErrorTracker.forceHttps = this.settings?.forceHttps ?: false
    }

    override fun release() {
        // Reading prepareAd here starts preparation if it has not begun. If prepare was never
        // called, the uninitialized vast throws, and the catch swallows it.
        launch(Dispatchers.Main) {
            // Waits for preparation, so views created during it are released too, then ends the
            // holder's scope.
            try {
                val ad = prepareAd.await()
                ad.forEach { it.key.release() }
            } catch (ex: Exception) {
                // preparation failed or was never possible; there are no views to release
            } finally {
                // After this, coroutines started in this scope no longer run, including lazy
                // promises first read afterwards.
                supervisorJob.cancel()
            }
        }
    }

    override suspend fun getMeta() = metaPromise.await()

    override suspend fun play() {
        playPromise.await()
    }

    /**
     * Unwrapping always starts at nesting level 0.
     */
    internal fun fetchAdContentAsync(ad: Ad?): Deferred<Ad.InLine?> {
        return async {
            unwrap(ad, 0)
        }
    }

    /**
     * Worked limit: wrappers at levels 0 to 4 are fetched, and a wrapper reached at level 5 is
     * rejected, so at most five redirects are followed. An inline ad at level 5 is still accepted.
     */
    private suspend fun unwrap(vast: Ad?, nestingLevel: Int): Ad.InLine? {

        // Runs before every check, so the error URLs of each visited ad are registered, including
        // a wrapper that then fails.
        vast?.errors?.let {
            ErrorTracker.addErrorUrls(it)
        }

        // check for nesting limit (at most five nested wrappers)
        if (nestingLevel >= 5 && vast is Ad.Wrapper) {
            ErrorTracker.trackError(WrapperNestingLimitError())
            settings?.vastProcessingListener?.gotErrorWhileUnwrap(vast, WrapperNestingLimitError(), sessionId)
            return null
        }
        // handle InLineAd
        if (vast is Ad.InLine) {
            settings?.vastProcessingListener?.endProcessingAd(vast, sessionId)
            return vast
        }
        // handle wrapper Ad
        if (vast is Ad.Wrapper) {
            settings?.vastProcessingListener?.gotWrapperAd(vast, sessionId)
            try {
                // build url for redirect
                val url = vast.referenceUri.prepareUrl(settings?.valuesForMustaches)
                // get response
                val response: NetworkManager.ResponseResult
                try {
                    response = NetworkManager.getData(url, settings?.forceHttps
                            ?: false, settings?.userAgent ?: "").await()
                } catch (ex: Exception) {
                    ErrorTracker.trackError(RequestErrorOrTimeout())
                    settings?.vastProcessingListener?.gotErrorWhileUnwrap(vast, RequestErrorOrTimeout(), sessionId)
                    return null
                }
                // check for status code
                if (response.code >= HttpURLConnection.HTTP_BAD_REQUEST) {
                    ErrorTracker.trackError(RequestErrorOrTimeout())
                    settings?.vastProcessingListener?.gotErrorWhileUnwrap(vast, RequestErrorOrTimeout(), sessionId)
                    return null
                }
                // check vast validity
                val xmlDoc: Document
                try {
                    xmlDoc = response.body.toXmlDocument()
                } catch (ex: Exception) {
                    ErrorTracker.trackError(XmlParsingError())
                    settings?.vastProcessingListener?.gotErrorWhileUnwrap(vast, XmlParsingError(), sessionId)
                    return null
                }
                // The body is parsed once here only to validate it; createFromXml below parses it
                // again.
                if (xmlDoc.getVAST() == null) {
                    ErrorTracker.trackError(VastValidationError())
                    settings?.vastProcessingListener?.gotErrorWhileUnwrap(vast, VastValidationError(), sessionId)
                    return null
                }
                // create ad from response
                val xmlResult = VAST.createFromXml(response.body)
                // Only the first ad of the wrapper response is followed; the others are ignored.
                val newVast = xmlResult.ads.firstOrNull()
                if (newVast != null) {
                    // Applies the wrapper to the child ad through Ad's plusAssign operator before
                    // recursing.
                    newVast += vast
                } else {
                    // The recursion still runs with null and ends at the EmptyVastError report at
                    // the bottom.
                    settings?.vastProcessingListener?.gotNoBannerWhileUnwrap(vast, sessionId)
                }
                return unwrap(newVast, nestingLevel + 1)
            } catch (ex: Exception) {
                // any other failure while unwrapping is reported as an empty VAST
                ErrorTracker.trackError(EmptyVastError())
                settings?.vastProcessingListener?.gotErrorWhileUnwrap(vast, EmptyVastError(), sessionId)
                return null
            }
        }
        // otherwise ad is null and we report an error
        ErrorTracker.trackError(EmptyVastError())
        settings?.vastProcessingListener?.onAdError(EmptyVastError())
        return null
    }

    /**
     * Builds one click-through param per resource, including unsupported types. Total duration is
     * fixed at -1 and view mode at NORMAL.
     */
    internal fun makeVpaidModel(ad: Ad.InLine, currentCreative: Creative.NonLinear): VPaidModel {
        val creative = currentCreative
        return VPaidModel(
                width = creative.width,
                height = creative.height,
                scalable = creative.scalable,
                adParameters = creative.adParameters,
                clickThroughResourceParams = creative.resources.map {
                    VPaidModel.Params(
                            url = it.url,
                            fileType = it.fileType
                    )
                },
                extensions = ad.extensions,
                clickUrls = creative.videoClicks.toList(),
                clickTrackingEvents = creative.videoClicksTracking.toList(),
                impressionUrls = ad.impression,
                trackingEvents = creative.trackingEvents,
                minSuggestedDuration = creative.minSuggestedDuration,
                totalDuration = -1L,
                viewMode = VPaidModel.ViewMode.NORMAL
        )
    }

    /**
     * Waits for preparation, then forwards the play head to every prepared view.
     */
    override suspend fun setMediaPlayHead(mediaPlayHead: Long) {
        prepareAd.await().forEach {
            it.key.setMediaPlayHead(mediaPlayHead)
        }
    }

    override fun onTvisStart(view: AdView) {
        multicast { it.onTvisStart(view) }
    }

    /**
     * Looks up the inline ad for the view on IO; the lookup yields null for a view not in the map.
     */
    override fun onAdStart(view: AdView) {
        multicast { it.onAdStart(view) }
        launch(Dispatchers.IO) {
            settings?.vastProcessingListener?.startPlayingAd(prepareAd.await()[view], sessionId)
        }
    }

    override fun onAdFirstQuartile(view: AdView) {
        multicast { it.onAdFirstQuartile(view) }
    }

    override fun onAdMidpoint(view: AdView) {
        multicast { it.onAdMidpoint(view) }
    }

    override fun onAdThirdQuartile(view: AdView) {
        multicast { it.onAdThirdQuartile(view) }
    }

    override fun onAdFinished(view: AdView) {
        multicast { it.onAdFinished(view) }
        launch(Dispatchers.IO) {
            // Same lookup as in onAdStart, reporting the end of play for that view's ad.
            settings?.vastProcessingListener?.endPlayingAd(prepareAd.await()[view], sessionId)
        }
    }

    override fun onTvisFinished(view: AdView) {
        multicast { it.onTvisFinished(view) }
    }

    /**
     * Registers this holder as a delegate before prepare, so events raised during preparation are
     * relayed. With null settings the view is returned unprepared.
     */
    internal suspend fun prepareVPaidView(vpaidModel: VPaidModel): VPaidView = withContext(Dispatchers.Main) {
        val vpView = VPaidView(context)
        vpView.multicast.addDelegate(this@VASTHolderView)
        vpView.prepare(vpaidModel, settings ?: return@withContext vpView)
        return@withContext vpView
    }

    /**
     * Each launch removes the previous child, and the view is released as soon as its play
     * returns.
     */
    internal suspend fun launchVideo(ad: Ad.InLine, adView: VPaidView) {
        withContext(Dispatchers.Main) {
            removeAllViews()
            addView(adView)
            adView.play()
            adView.release()
        }
    }
}
