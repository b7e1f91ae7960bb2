/*
 * Runs one loop on the main thread under a SupervisorJob. Each pass requests a VAST document,
 * builds a provider and holder view from it, waits for the display time, plays the ad in the
 * container and then sleeps until the next request time. The server clock is aligned once in
 * start(), and every time check goes through now(). holder, frame and expandedFrame are shared
 * between the loop, the expand listener and cancel(). Instances come only from Builder, which
 * requires a container.
 */
package ru.valvoro.tvis

import android.content.Intent
import android.net.Uri
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.valvoro.extensions.toXmlDocument
import ru.valvoro.tvis.adstate.NoBannerMeta
import ru.valvoro.tvis.brackets.AdBracketsResolver
import ru.valvoro.tvis.extensions.getVAST
import ru.valvoro.tvis.interfaces.AdView
import ru.valvoro.tvis.interfaces.TvisEventsListener
import ru.valvoro.tvis.interfaces.VastProcessingListener
import ru.valvoro.tvis.models.Ad
import ru.valvoro.tvis.models.Extension
import ru.valvoro.tvis.models.RequestErrorOrTimeout
import ru.valvoro.tvis.models.VastValidationError
import ru.valvoro.tvis.network.NetworkManager
import ru.valvoro.tvis.providers.VASTContentProvider
import ru.valvoro.tvis.settings.ComplexSettings
import ru.valvoro.tvis.settings.VastViewOverlayTrackingListener
import ru.valvoro.tvis.views.AdViewListener
import ru.valvoro.tvis.views.TvisContainerView
import ru.valvoro.tvis.views.VASTHolderView

/**
 * The overlay ad service of a live channel. start() asks the overlay server (the URL, its
 * bracket macros filled) for a VAST document, shows its NonLinear VPAID ad in the container at
 * the ad's TVISDisplayAt time (unless that passed more than displayAtMaxGapSec ago), in the frame
 * its TVISIFrame* extensions give (the expanded frame while the creative is expanded), and asks
 * again at TVISNextRequestAt. cancel() ends it and removes what is shown.
 */
class TvisSDK private constructor(
    private val container: TvisContainerView,
    private val url: String,
    private val eventsListener: TvisEventsListener?,
    private val onUrlClick: ((String) -> Unit)?,
    private val displayAtMaxGapSec: Int,
    private val userAgent: String,
) : CoroutineScope {

    /**
     * A SupervisorJob, so the failure of one child, such as a report() launch, does not cancel the
     * request loop.
     */
    private val job = SupervisorJob()
    /**
     * Everything launched here runs on the main dispatcher, so the fields below are touched from
     * one thread. isAdPlaying is volatile for readers on other threads.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + job
    private val brackets = AdBracketsResolver(container.context)
    /**
     * Server time minus device time, in ms. For example, start(1_000_500) when the device reads
     * 1_000_000 gives 500, so now() runs 500 ms ahead of the device clock.
     */
    private var clockOffset = 0L
    private var holder: VASTHolderView? = null
    /**
     * The collapsed frame, which stays FULL until an ad's extensions set it. expandedFrame is used
     * while the creative is expanded.
     */
    private var frame = TvisContainerView.Frame.FULL
    private var expandedFrame = TvisContainerView.Frame.FULL

    /** True while an overlay ad is shown. */
    @Volatile
    var isAdPlaying = false
        private set

    /**
     * Only the three error callbacks are reported; the other processing steps are ignored.
     */
    private val processingListener = object : VastProcessingListener {
        override fun onAdError(error: Throwable) = report(error)
        override fun gotWrapperAd(ad: Ad.Wrapper, vastSessionId: String) {}
        override fun endProcessingAd(ad: Ad.InLine, vastSessionId: String) {}
        override fun endPlayingAd(ad: Ad.InLine?, vastSessionId: String) {}
        override fun startPlayingAd(ad: Ad.InLine?, vastSessionId: String) {}
        override fun gotErrorWhileUnwrap(ad: Ad.Wrapper, error: Throwable, vastSessionId: String) = report(error)
        override fun gotErrorWhilePlay(error: Throwable) = report(error)
        override fun gotNoBannerWhileUnwrap(ad: Ad.Wrapper, vastSessionId: String) {}
    }

    private val viewListener = object : AdViewListener {
        override fun onAdStart(view: AdView) {
            eventsListener?.interactiveStart()
        }

        override fun onAdFinished(view: AdView) {
            eventsListener?.interactiveEnd()
        }
    }

    private val trackingListener = object : VastViewOverlayTrackingListener {
        override fun onExpandedChange(expanded: Boolean) {
            // Switches between the two frames parsed from the current ad. Only expansion is
            // reported to the events listener.
            container.setOverlayFrame(if (expanded) expandedFrame else frame)
            if (expanded) eventsListener?.interactiveExpanded()
        }
    }

    private fun report(error: Throwable) {
        // Launched rather than called directly, so the callback always runs on the main
        // dispatcher, whatever thread reported the error.
        launch { eventsListener?.interactiveError(error) }
    }

    private fun now() = System.currentTimeMillis() + clockOffset

    /**
     * Starts the request loop; currentTimeMs is the time the overlay server's timestamps are
     * compared with.
     */
    fun start(currentTimeMs: Long) {
        // Computed once; a later change of the device clock shifts now() by the same amount.
        clockOffset = currentTimeMs - System.currentTimeMillis()
        launch {
            // The first request goes out at once, because the first delay is 0.
            var nextRequestAt: Long? = now()
            while (nextRequestAt != null) {
                // delay returns at once for zero or negative values, so a time already past means
                // an immediate request.
                delay(nextRequestAt - now())
                // The loop ends when requestAndShow returns null, or after any error other than
                // cancellation, which is reported once.
                nextRequestAt = try {
                    requestAndShow()
                } catch (e: CancellationException) {
                    // Rethrown so that cancel() stops the loop without being reported as an error.
                    throw e
                } catch (e: Throwable) {
                    eventsListener?.interactiveError(e)
                    null
                }
            }
        }
    }

    fun cancel() {
        // Cancelling the job also ends any delay or play waiting in requestAndShow; the shown view
        // and state are cleared here at once.
        job.cancel()
        holder?.release()
        holder = null
        isAdPlaying = false
        container.clearOverlay()
    }

    /** Returns when to ask again, or null. */
    private suspend fun requestAndShow(): Long? {
        eventsListener?.interactiveRequest()
        // The URL is rebuilt for each request, so its bracket macros are filled at request time.
        val response = NetworkManager.getData(brackets.prepareUrl(url), false, userAgent).await()
        // Any non-2xx status throws, and start()'s catch then reports it and stops the loop.
        if (response.code !in 200..299) throw RequestErrorOrTimeout()
        // A blank body means no next request, which ends the loop.
        if (response.body.isBlank()) return null
        val vastNode = response.body.toXmlDocument().getVAST() ?: throw VastValidationError()

        // The settings for this one ad. Without onUrlClick, a link opens through ACTION_VIEW;
        // NEW_TASK is needed because the container's context is not required to be an activity.
        val settings = ComplexSettings(
            inlineView = { container },
            activityContext = { container.context },
            showUrlHandler = { link ->
                onUrlClick?.invoke(link) ?: container.context.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            },
            vastProcessingListener = processingListener,
            vastTrackingListener = trackingListener,
            userAgent = userAgent,
        )
        val provider = VASTContentProvider.create(vastNode, container.context, settings)
        val view = provider.adView()
        // Stored before any await, so cancel() can release a view that is still loading.
        holder = view
        view.multicast.addDelegate(viewListener)
        val meta = provider.getMeta().await()
        // Extensions come from the first ad only, null entries are dropped, and no ads gives an
        // empty list.
        val extensions = view.vastAds.firstOrNull()?.await()?.extensions.orEmpty().filterNotNull()
        // A next-request time that is not in the future is dropped, so a stale value ends the loop
        // instead of repeating at once.
        val nextRequestAt = extensions.filterIsInstance<Extension.TVISNextRequestAt>().firstOrNull()?.value
            ?.takeIf { it > now() }
        // With no banner, the view is released and polling continues at the next request time, if
        // there is one.
        if (meta == null || meta == NoBannerMeta) {
            view.release()
            holder = null
            return nextRequestAt
        }

        // A missing value takes the default; the collapsed frame defaults to the full player (0,
        // 0, 100, 100).
        fun percent(value: Double?, default: Double) = value ?: default
        frame = TvisContainerView.Frame(
            percent(extensions.filterIsInstance<Extension.TVISIFrameLeftInPlayerPercents>().firstOrNull()?.value, 0.0),
            percent(extensions.filterIsInstance<Extension.TVISIFrameTopInPlayerPercents>().firstOrNull()?.value, 0.0),
            percent(extensions.filterIsInstance<Extension.TVISIFrameWidthInPlayerPercents>().firstOrNull()?.value, 100.0),
            percent(extensions.filterIsInstance<Extension.TVISIFrameHeightInPlayerPercents>().firstOrNull()?.value, 100.0),
        )
        // Each missing expanded value falls back to the collapsed frame. For example, with only
        // ExpandedWidth 100 and a frame of (70, 5, 25, 20), the result is (70, 5, 100, 20).
        expandedFrame = TvisContainerView.Frame(
            percent(extensions.filterIsInstance<Extension.TVISIFrameExpandedLeftInPlayerPercents>().firstOrNull()?.value, frame.left),
            percent(extensions.filterIsInstance<Extension.TVISIFrameExpandedTopInPlayerPercents>().firstOrNull()?.value, frame.top),
            percent(extensions.filterIsInstance<Extension.TVISIFrameExpandedWidthInPlayerPercents>().firstOrNull()?.value, frame.width),
            percent(extensions.filterIsInstance<Extension.TVISIFrameExpandedHeightInPlayerPercents>().firstOrNull()?.value, frame.height),
        )

        val displayAt = extensions.filterIsInstance<Extension.TVISDisplayAt>().firstOrNull()?.value
        if (displayAt != null) {
            // For example, with displayAtMaxGapSec 10 and now() 12000 ms past displayAt, 12000 >
            // 10000 and the ad is skipped. With the default of 0, any ad whose time has already
            // passed is skipped.
            if (now() - displayAt > displayAtMaxGapSec * 1000L) {
                view.release()
                holder = null
                return nextRequestAt
            }
            // Waits until displayAt; a time already passed, but within the gap, shows the ad at
            // once.
            delay(displayAt - now())
        }
        container.showOverlay(view, frame)
        isAdPlaying = true
        try {
            view.play()
        } finally {
            isAdPlaying = false
            container.clearOverlay()
            view.release()
            holder = null
        }
        return nextRequestAt
    }

    class Builder {
        private var container: TvisContainerView? = null
        private var url = ""
        private var eventsListener: TvisEventsListener? = null
        private var onUrlClick: ((String) -> Unit)? = null
        /**
         * With the default of 0, an ad is shown only if its display time has not passed yet.
         */
        private var displayAtMaxGapSec = 0
        /**
         * Defaults to the JVM's http.agent property, or empty when it is not set.
         */
        private var userAgent = System.getProperty("http.agent").orEmpty()

        fun setContainer(container: TvisContainerView) = apply { this.container = container }
        fun setUrl(url: String) = apply { this.url = url }
        fun setEventsListener(listener: TvisEventsListener) = apply { eventsListener = listener }
        fun setOnUrlClickListener(listener: (String) -> Unit) = apply { onUrlClick = listener }
        fun setDisplayAtMaxGapSec(seconds: Int) = apply { displayAtMaxGapSec = seconds }
        fun setUserAgent(userAgent: String) = apply { this.userAgent = userAgent }

        /**
         * Throws IllegalArgumentException when no container was set; url stays empty if setUrl was
         * never called.
         */
        fun build(): TvisSDK = TvisSDK(
            requireNotNull(container) { "TvisSDK needs a container" }, url, eventsListener, onUrlClick,
            displayAtMaxGapSec, userAgent
        )
    }
}
