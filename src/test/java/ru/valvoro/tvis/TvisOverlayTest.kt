/*
 * Runs TvisSDK against a local HttpServer that answers /tvis with the VAST in vast and every other
 * path with an empty 200, recording each request URI. setUp puts a 1000x1000 TvisContainerView
 * into a Robolectric activity and sets a fit-scaled 1000x500 video on it. start() builds the SDK
 * on that container with a listener that logs each callback into events. The tests wait for the
 * WebView the SDK adds, call its JS bridge in the creative's place, then check the frame the
 * container lays out, the tracking requests and the listener's events. tearDown cancels the SDK
 * only if a test started one.
 */
package ru.valvoro.tvis

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Collections
import java.util.Date
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.valvoro.tvis.interfaces.TvisEventsListener
import ru.valvoro.tvis.views.TvisContainerView

/**
 * The overlay SDK against a local overlay server: TvisSDK asks it for a VAST document and shows
 * its VPAID NonLinear ad in the TvisContainerView. The creative's script does not run on this
 * host, so the tests call the page's JS bridge as the script would.
 */
@RunWith(RobolectricTestRunner::class)
class TvisOverlayTest {

    private lateinit var server: HttpServer
    /**
     * Synchronized because the server's threads add hits while the test thread reads them.
     */
    private val hits: MutableList<String> = Collections.synchronizedList(mutableListOf())
    private var vast = ""
    private val base get() = "http://127.0.0.1:${server.address.port}"
    /**
     * Filled by listener on whichever thread calls it and read by the tests, so it is
     * synchronized.
     */
    private val events: MutableList<String> = Collections.synchronizedList(mutableListOf())
    private lateinit var container: TvisContainerView
    private var sdk: TvisSDK? = null

    private val listener = object : TvisEventsListener {
        override fun interactiveRequest() { events += "request" }
        override fun interactiveStart() { events += "start" }
        override fun interactiveEnd() { events += "end" }
        override fun interactiveExpanded() { events += "expanded" }
        override fun interactiveError(error: Throwable) { events += "error:" + error.javaClass.simpleName }
    }

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            hits += exchange.requestURI.toString()
            // Only the path is compared, so /tvis with any query still gets the VAST.
            val body = if (exchange.requestURI.path == "/tvis") vast.toByteArray() else ByteArray(0)
            // A length of -1 sends no body.
            exchange.sendResponseHeaders(200, if (body.isEmpty()) -1 else body.size.toLong())
            if (body.isNotEmpty()) exchange.responseBody.use { it.write(body) }
            exchange.close()
        }
        server.start()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        container = TvisContainerView(activity)
        activity.setContentView(container, ViewGroup.LayoutParams(1000, 1000))
        // A 2:1 picture letterboxed in the square view: it spans y 250..750.
        container.setVideoResolution(1000, 500, AspectRatioFrameLayout.RESIZE_MODE_FIT)
    }

    @After
    fun tearDown() {
        sdk?.cancel()
        server.stop(0)
    }

    /**
     * Z writes the zone offset as +hhmm, for example +0000, so the text fixes an absolute time in
     * any time zone.
     */
    private fun iso(time: Long) = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(Date(time))

    /**
     * The frame is given in percent of the picture: left 50, top 80, width 40 and height 20, and
     * the full picture once expanded; TVISDisplayAt carries displayAt in iso form.
     */
    private fun overlay(displayAt: Long) = """<?xml version="1.0"?>
        <VAST version="3.0"><Ad id="o1"><InLine>
          <AdSystem>tvis</AdSystem>
          <Impression>$base/impression</Impression>
          <Error>$base/error?code=[ERRORCODE]</Error>
          <Creatives><Creative><NonLinearAds>
            <TrackingEvents>
              <Tracking event="start">$base/track/start</Tracking>
              <Tracking event="expand">$base/track/expand</Tracking>
              <Tracking event="midpoint">$base/track/midpoint</Tracking>
            </TrackingEvents>
            <NonLinear width="400" height="100" apiFramework="VPAID">
              <StaticResource creativeType="application/javascript">$base/creative.js</StaticResource>
              <AdParameters>{"id":1}</AdParameters>
            </NonLinear>
          </NonLinearAds></Creative></Creatives>
          <Extensions>
            <Extension><TVISDisplayAt>${iso(displayAt)}</TVISDisplayAt></Extension>
            <Extension><TVISIFrameLeftInPlayerPercents>50</TVISIFrameLeftInPlayerPercents></Extension>
            <Extension><TVISIFrameTopInPlayerPercents>80</TVISIFrameTopInPlayerPercents></Extension>
            <Extension><TVISIFrameWidthInPlayerPercents>40</TVISIFrameWidthInPlayerPercents></Extension>
            <Extension><TVISIFrameHeightInPlayerPercents>20</TVISIFrameHeightInPlayerPercents></Extension>
            <Extension><TVISIFrameExpandedLeftInPlayerPercents>0</TVISIFrameExpandedLeftInPlayerPercents></Extension>
            <Extension><TVISIFrameExpandedTopInPlayerPercents>0</TVISIFrameExpandedTopInPlayerPercents></Extension>
            <Extension><TVISIFrameExpandedWidthInPlayerPercents>100</TVISIFrameExpandedWidthInPlayerPercents></Extension>
            <Extension><TVISIFrameExpandedHeightInPlayerPercents>100</TVISIFrameExpandedHeightInPlayerPercents></Extension>
          </Extensions>
        </InLine></Ad></VAST>"""

    private fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            // check throws IllegalStateException once 20 s have passed.
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            // Advances the main looper's clock by 50 ms on each turn so delayed work posted there
            // runs; the sleep gives server threads time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    private fun start(gapSec: Int = 30) {
        // [TIMESTAMP] is sent as a macro; the first test checks that the request went out with it
        // replaced.
        sdk = TvisSDK.Builder().setContainer(container).setUrl("$base/tvis?t=[TIMESTAMP]")
            .setEventsListener(listener).setDisplayAtMaxGapSec(gapSec).setUserAgent("tvis-test").build()
        sdk!!.start(System.currentTimeMillis())
    }

    private fun shownWebView(): WebView {
        waitUntil("the overlay") { findWebView(container) != null }
        return findWebView(container)!!
    }

    /**
     * Depth-first search of the view tree; the first WebView found is returned.
     */
    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }

    /** Calls the JS bridge of the page as the creative's script does. */
    private fun script(webView: WebView, method: String, vararg args: Any) {
        // !! fails if no androidTvisVpaid interface is registered on this WebView.
        val bridge = shadowOf(webView).getJavascriptInterface("androidTvisVpaid")!!
        // Picks by name alone the first public method so named and invokes it with args, which
        // must fit its parameter types.
        bridge.javaClass.methods.first { it.name == method }.invoke(bridge, *args)
        // Runs what the bridge call posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun frameOf(webView: WebView): List<Int> {
        // Measures and lays out the container at exactly 1000x1000 so its child's bounds can be
        // read.
        container.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        container.layout(0, 0, 1000, 1000)
        val shown = container.getChildAt(0)
        // The WebView must be the container's first child or lie inside it, so that child's bounds
        // are the overlay's frame.
        assertTrue(generateSequence(webView as View) { it.parent as? View }.contains(shown))
        return listOf(shown.left, shown.top, shown.width, shown.height)
    }

    @Test
    fun showsTheServersOverlayInItsFrameTracksItAndEndsIt() {
        vast = overlay(System.currentTimeMillis())
        start()
        val webView = shownWebView()
        assertTrue(sdk!!.isAdPlaying)
        // The loaded page refers to the creative's script URL.
        assertTrue(shadowOf(webView).lastLoadDataWithBaseURL.data.contains("src=\"$base/creative.js\""))
        // 50 % / 80 % of the 1000x500 picture that starts at y 250, 40 % x 20 % of it.
        assertEquals(listOf(500, 650, 400, 100), frameOf(webView))
        // The request reached the server with the [TIMESTAMP] macro replaced.
        assertTrue(hits.any { it.startsWith("/tvis?t=") && !it.contains("[") })

        script(webView, "onVpaidEvent", "AdStarted")
        script(webView, "onVpaidEvent", "AdImpression")
        waitUntil("tracking hits") { hits.containsAll(listOf("/track/start", "/impression")) }
        script(webView, "onVpaidEvent", "AdStopped")
        // The overlay's end leaves the container with no children.
        waitUntil("the overlay's end") { container.childCount == 0 }
        assertFalse(sdk!!.isAdPlaying)
        // Exactly these three callbacks in this order, with no error or expanded event.
        assertEquals(listOf("request", "start", "end"), events.toList())
    }

    @Test
    fun creativesMidpointIsTracked() {
        vast = overlay(System.currentTimeMillis())
        start()
        script(shownWebView(), "onVpaidEvent", "AdVideoMidpoint")
        waitUntil("the midpoint hit") { hits.contains("/track/midpoint") }
    }

    @Test
    fun expandingCreativeTakesItsExpandedFrame() {
        vast = overlay(System.currentTimeMillis())
        start()
        val webView = shownWebView()
        script(webView, "onAdExpanded", true)
        // The expanded frame is 0/0 and 100 x 100 percent of the picture: left 0, top 250 + 0 =
        // 250, width 1000, height 500.
        assertEquals(listOf(0, 250, 1000, 500), frameOf(webView))
        assertTrue(events.contains("expanded"))
        waitUntil("the expand hit") { hits.contains("/track/expand") }
    }

    @Test
    fun creativeErrorIsReportedToTheAdsErrorUrlAndTheListener() {
        vast = overlay(System.currentTimeMillis())
        start()
        script(shownWebView(), "onAdError", "broken")
        // 901 is the VAST error code for a general VPAID error, matching the GeneralVpaidError the
        // listener receives.
        waitUntil("the error hit") { hits.contains("/error?code=901") }
        waitUntil("the overlay's end") { container.childCount == 0 }
        assertTrue(events.contains("error:GeneralVpaidError"))
    }

    @Test
    fun overlayWhoseDisplayTimePassedLongAgoIsNotShown() {
        // The display time is 120 s before now, beyond the 30 s gap allowed.
        vast = overlay(System.currentTimeMillis() - 120_000)
        start(gapSec = 30)
        waitUntil("the request") { hits.any { it.startsWith("/tvis") } }
        // Gives the SDK about 20 more looper turns after the request to show something, then
        // checks that nothing was shown.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) }
        assertEquals(0, container.childCount)
        assertFalse(sdk!!.isAdPlaying)
    }

    @Test
    fun answerWithoutVastRootIsReportedToTheListener() {
        // A body with no VAST root.
        vast = "<html/>"
        start()
        waitUntil("the error") { events.contains("error:VastValidationError") }
    }
}
