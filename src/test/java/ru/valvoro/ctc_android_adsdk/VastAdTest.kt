/*
 * Plays and parses VAST ads through the ad SDK under Robolectric, using a local HttpServer on a
 * system-chosen port. The server serves vastDocument for any /vast path, a small mp4 for /ad.mp4,
 * non-VAST text for /wrapped and an empty 200 for anything else, and records every request URI in
 * hits. Tests wait on hits or listener flags by advancing the main looper in 10 ms steps until the
 * condition holds or 20 s pass. Two tests only parse or prepare a document; the others build a
 * VtvAdSdk, call playAd and release it at the end.
 */
package ru.valvoro.ctc_android_adsdk

import android.os.Looper
import android.widget.FrameLayout
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.valvoro.ctc_android_adsdk.adSettings.ComplexSettings
import ru.valvoro.ctc_android_adsdk.view.VASTHolderView
import ru.valvoro.extensions.getVAST
import ru.valvoro.extensions.toXmlDocument
import ru.valvoro.models.ErrorTracking
import ru.valvoro.models.VAST
import tv.valvoro.ads.VtvAdSdk
import tv.valvoro.ads.entries.Ad
import tv.valvoro.ads.entries.AdData
import tv.valvoro.ads.listeners.AdOverlayTrackingListener
import tv.valvoro.ads.listeners.AdProcessingEventBus
import tv.valvoro.ads.listeners.AdProcessingListener
import tv.valvoro.ads.listeners.AdsBlockListener
import java.net.InetSocketAddress
import java.time.Duration
import java.util.Collections

/**
 * A VAST document made here goes through the SDK (VtvAdSdk, AdViewer, holder view, prepare use
 * case, video view and player); a local HTTP server serves it and the media and records the
 * tracking hits.
 */
@RunWith(RobolectricTestRunner::class)
class VastAdTest {

    private lateinit var server: HttpServer
    /**
     * Synchronized because the server's threads append while the test thread reads.
     */
    private val hits: MutableList<String> = Collections.synchronizedList(mutableListOf())
    /**
     * Served unchanged for every /vast request, query included; each test sets it before playing.
     */
    private var vastDocument = ""
    /**
     * Port 0 at creation lets the system pick a free port, which is read back here.
     */
    private val base get() = "http://127.0.0.1:${server.address.port}"

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Fails at once if the test resource is missing.
        val media = javaClass.getResourceAsStream("/ads/ad_tiny.mp4")!!.readBytes()
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.toString()
            hits += path
            val (code, body, type) = when {
                path.startsWith("/ad.mp4") -> Triple(200, media, "video/mp4")
                path.startsWith("/vast") -> Triple(200, vastDocument.toByteArray(), "text/xml")
                path.startsWith("/wrapped") -> Triple(200, "not a vast document".toByteArray(), "text/plain")
                else -> Triple(200, ByteArray(0), "text/plain")
            }
            exchange.responseHeaders.add("Content-Type", type)
            // A length of -1 sends no body, while 0 would mean a chunked one.
            exchange.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
            if (body.isNotEmpty()) exchange.responseBody.write(body)
            exchange.close()
        }
        server.start()
    }

    @After
    fun stopServer() = server.stop(0)

    /**
     * Parses with $base/vast as the document's own URL; !! fails if the XML has no VAST root.
     */
    private fun parse(xml: String): VAST = VAST.createFromXml("$base/vast", xml.toXmlDocument().getVAST()!!)

    /** Runs block off the main thread while the test thread drives the main looper. */
    private fun <T> onWorker(timeoutMs: Long = 20_000, block: suspend () -> T): T {
        var result: Result<T>? = null
        // The worker stores a Result, so an exception thrown in block is rethrown on the test
        // thread by getOrThrow.
        val worker = Thread { result = runCatching { runBlocking { block() } } }.apply { start() }
        val end = System.currentTimeMillis() + timeoutMs
        while (worker.isAlive) {
            // On timeout the message holds the hits and the worker's stack, showing where it is
            // stuck.
            assertTrue("timed out $hits " + worker.stackTrace.joinToString("\n"), System.currentTimeMillis() < end)
            // The main looper is advanced while the worker runs, so anything block posts to the
            // main thread can run and block can finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        return result!!.getOrThrow()
    }

    private fun waitForHit(prefix: String) = waitFor("no hit $prefix") { hits.any { it.startsWith(prefix) } }

    private fun waitFor(what: String = "timed out", condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("$what in $hits", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    /**
     * One linear ad of 1 s with impression, error, start and complete URLs and a single 32x32 mp4;
     * [ERRORCODE] stays in the document as a macro.
     */
    private fun vastAd() = """<VAST version="3.0"><Ad id="a1"><InLine><AdSystem>test</AdSystem><AdTitle>t</AdTitle>
            <Impression>$base/impression</Impression><Error>$base/error?code=[ERRORCODE]</Error>
            <Creatives><Creative id="c1"><Linear><Duration>00:00:01</Duration>
            <TrackingEvents><Tracking event="start">$base/start</Tracking><Tracking event="complete">$base/complete</Tracking></TrackingEvents>
            <MediaFiles><MediaFile type="video/mp4" width="32" height="32" bitrate="10">$base/ad.mp4</MediaFile></MediaFiles>
            </Linear></Creative></Creatives></InLine></Ad></VAST>"""

    @Test
    fun vastAdPlaysThroughVtvAdSdkAndFiresItsTrackingUrls() {
        vastDocument = vastAd()
        val root = FrameLayout(RuntimeEnvironment.getApplication())
        var blockCompleted = false
        var buffering = false
        val sdk = VtvAdSdk.Builder(Ad.Position.Preroll, listOf(Ad.Vast.Builder("$base/vast").build()), root)
            .setAdsBlockListener(object : AdsBlockListener() {
                override fun onAdsBlockCompleted() {
                    blockCompleted = true
                }
            })
            .setAdOverlayTrackingListener(object : AdOverlayTrackingListener() {
                override fun onBuffering(isBuffered: Boolean) {
                    // Only true values set the flag, so it records that loading was reported at
                    // least once.
                    if (isBuffered) buffering = true
                }
            })
            .build()
        sdk.playAd()

        waitForHit("/impression")
        waitForHit("/start")
        waitForHit("/complete")
        waitFor { blockCompleted }
        // Both the VAST document and the media were fetched.
        assertTrue(hits.any { it.startsWith("/vast") } && hits.any { it.startsWith("/ad.mp4") })
        // No error URL was hit.
        assertTrue(hits.none { it.startsWith("/error") })
        assertTrue("loading reported to the overlay listener", buffering)
        sdk.release()
    }

    @Test
    fun firstQuartilePolicyAsksForTheNextAdWhileTheFirstPlays() {
        vastDocument = vastAd()
        var blockCompleted = false
        // Both ads get the same document; the n query only tells the two VAST requests apart in
        // hits.
        val ads = listOf(Ad.Vast.Builder("$base/vast?n=1").build(), Ad.Vast.Builder("$base/vast?n=2").build())
        val sdk = VtvAdSdk.Builder(Ad.Position.Preroll, ads, FrameLayout(RuntimeEnvironment.getApplication()))
            .setPreloadPolicy(VtvAdSdk.PreloadPolicy.FirstQuartile)
            .setAdsBlockListener(object : AdsBlockListener() {
                override fun onAdsBlockCompleted() {
                    blockCompleted = true
                }
            })
            .build()
        sdk.playAd()

        waitFor { blockCompleted }
        val secondVast = hits.indexOf("/vast?n=2")
        // indexOf needs an exact match and gives -1 when absent, so this holds only if the second
        // VAST request came before the first /complete hit, while the first ad was still playing.
        assertTrue("$hits", secondVast in 0 until hits.indexOf("/complete"))
        sdk.release()
    }

    @Test
    fun vpaidAdIsPreparedWithTheSdkSettingsAndReportsItsCreativeLoaded() {
        vastDocument = vastAd().replace(
            """<MediaFile type="video/mp4" width="32" height="32" bitrate="10">$base/ad.mp4""",
            """<MediaFile type="application/javascript" apiFramework="VPAID" width="32" height="32">$base/vpaid.js"""
        )
        var loaded: AdData? = null
        val sdk = VtvAdSdk.Builder(Ad.Position.Preroll, listOf(Ad.Vast.Builder("$base/vast").build()), FrameLayout(RuntimeEnvironment.getApplication()))
            .setAdProcessingListener(object : AdProcessingListener() {
                override fun onCreativeLoaded(ad: AdData) {
                    loaded = ad
                }
            })
            .build()
        sdk.playAd()

        waitFor("no creative loaded") { loaded != null }
        // The creative is reported with its media URL as contentUrl.
        assertEquals("$base/vpaid.js", loaded!!.contentUrl)
        sdk.release()
    }

    @Test
    fun eachAdOfAPodKeepsItsOwnId() {
        // The second ad is everything after the first document's VAST opening tag, so it ends with
        // "</Ad></VAST>" and closes the root, with a1 changed to a2; placed after the first ad, it
        // makes a pod of two Ads.
        val vast = parse(vastAd().replace("</Ad></VAST>", "</Ad>" + vastAd().substringAfter("<VAST version=\"3.0\">").replace("a1", "a2")))
        assertEquals(listOf("a1", "a2"), vast.pods.map { it.ID })
    }

    @Test
    fun brokenWrapperReportsTheErrorAndHitsItsErrorUrl() {
        val vast = parse(
            """<VAST version="3.0"><Ad id="w1"><Wrapper><AdSystem>test</AdSystem>
            <VASTAdTagURI>$base/wrapped</VASTAdTagURI><Error>$base/error?code=[ERRORCODE]</Error>
            </Wrapper></Ad></VAST>"""
        )
        val context = RuntimeEnvironment.getApplication()
        // Settings built directly for a holder view, with no VtvAdSdk involved.
        val settings = ComplexSettings(adProcessingEventBus = AdProcessingEventBus(), outstreamViewGroup = { FrameLayout(context) }, context = { context })
        val holder = VASTHolderView(context)

        // prepare suspends, so it runs on a worker while the main looper is driven.
        onWorker { holder.prepare(vast, settings) }
        // 100: the wrapped response is no XML (VAST error code of XmlParsingError).
        waitForHit("/error?code=${ErrorTracking.XmlParsingError().code}")
        // The failed wrapper leaves no creatives prepared.
        assertTrue(holder.adPrepareUseCase.creatives.isEmpty())
    }
}
