/*
 * Runs the live-channel player fragment end to end against an in-process HTTP server. Each test
 * fills answers with bodies keyed by path before the fragment starts; the server records every
 * requested path and answers 404 to the rest. The fragment is built with PlayerLiveFragmentBuilder
 * from a remote config URL, so the config, streams list, HLS playlist and segments, and the
 * overlay's VAST are all fetched from that server. waitUntil alternates main-looper idling with
 * real sleeps, because network answers arrive on other threads. startFragment and waitForPlayback
 * share the initialised field, which the listener sets when the player is ready.
 */
package ru.welsavia.channelone.tv1player

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.valvoro.tvis.views.TvisContainerView
import ru.welsavia.channelone.tv1player.player.PlayerLiveFragmentBuilder
import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerFragment
import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerListener
import ru.welsavia.channelone.tv1player.player.ValvoroTvPlayerApi
import ru.welsavia.channelone.tv1player.player.VideoPlayer

/**
 * The live-channel player fragment as a host builds it (PlayerLiveFragmentBuilder with a remote
 * config URL) against a local server that serves the config, the streams list, the short HLS
 * stream and the overlay server's VAST document.
 */
@RunWith(RobolectricTestRunner::class)
class Tv1PlayerFragmentTest {

    private lateinit var server: HttpServer
    /**
     * A CopyOnWriteArrayList, because the server's handler thread appends while the test thread
     * reads.
     */
    private val requested = CopyOnWriteArrayList<String>()
    private val answers = HashMap<String, ByteArray>()
    /**
     * Port 0 lets the system pick a free port, and base reads the chosen one, so base is only
     * usable after startServer has run.
     */
    private val base get() = "http://127.0.0.1:${server.address.port}"

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            requested += path
            val body = answers[path]
            if (body == null) {
                // A length of -1 sends no body, so unknown paths get an empty 404.
                exchange.sendResponseHeaders(404, -1)
            } else {
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            exchange.close()
        }
        server.start()
    }

    @After
    fun stopServer() = server.stop(0)

    private fun waitUntil(what: String, condition: () -> Boolean) {
        // A 30-second wall-clock deadline. check throws IllegalStateException naming the awaited
        // step when it passes.
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            // Each round advances the main looper by 50 ms to run due tasks, then sleeps 20 ms of
            // real time for the network threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /**
     * Depth-first search that returns the first WebView, or null while the tree has none.
     */
    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun builtFragmentPlaysTheConfiguredStreamAndShowsTheChannelsOverlay() {
        listOf("index.m3u8", "seg0.ts", "seg1.ts").forEach {
            answers["/live/$it"] = javaClass.getResourceAsStream("/tv1player/hls/$it")!!.readBytes()
        }
        answers["/config"] = """{"result": {"player_title": "Channel", "streams_api_v2_url": "$base/streams",
            "src_order": ["hls"], "tvis_url": "$base/tvis", "use_tvis_module": true,
            "tvis_display_at_max_gap_sec": 60}}""".toByteArray()
        answers["/streams"] = """{"hls": ["$base/live/index.m3u8"], "mpd": [], "mpdp": []}""".toByteArray()
        // The overlay's display time is stamped with the current moment, so the VAST answer does
        // not rest on a fixed clock.
        val now = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(Date())
        answers["/tvis"] = """<VAST version="3.0"><Ad id="t1"><InLine><AdSystem>tvis</AdSystem>
            <Impression>$base/impression</Impression>
            <Creatives><Creative><NonLinearAds><NonLinear width="300" height="80">
              <StaticResource creativeType="application/javascript">$base/creative.js</StaticResource>
            </NonLinear></NonLinearAds></Creative></Creatives>
            <Extensions><Extension><TVISDisplayAt>$now</TVISDisplayAt></Extension></Extensions>
            </InLine></Ad></VAST>""".toByteArray()

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = PlayerLiveFragmentBuilder().apply {
            setIsTvPlayer(true)
            buildWithRemoteConfig("$base/config")
        }.result
        var player: ValvoroTvPlayerApi? = null
        var error: String? = null
        // Delegating to ValvoroTVPlayerListener.Empty leaves every other callback doing nothing;
        // only init and error are recorded.
        fragment.setValvoroTVPlayerListener(object : ValvoroTVPlayerListener by ValvoroTVPlayerListener.Empty {
            override fun onInitValvoroTVPlayer(valvoroTVPlayer: ValvoroTvPlayerApi?) { player = valvoroTVPlayer }
            override fun onErrorValvoroTVPlayer(msg: String?, code: VideoPlayer.ErrorCode?) { error = msg }
        })
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        // Waiting for either outcome ends early on a failure, and the next assertion then shows
        // the error message.
        waitUntil("the player") { player != null || error != null }
        assertEquals(null, error)
        waitUntil("playback") { player!!.getState() == VideoPlayer.State.STARTED }
        assertEquals(VideoPlayer.ContentType.MAIN, player!!.getContentType())
        assertTrue(requested.containsAll(listOf("/config", "/streams", "/live/index.m3u8", "/live/seg0.ts")))

        val overlayLayer = fragment.requireView().findViewById<TvisContainerView>(R.id.tvis_container)
        waitUntil("the overlay") { findWebView(overlayLayer) != null }
        // Robolectric's WebView shadow keeps the last loadDataWithBaseURL call, so the check reads
        // the HTML the overlay layer built and finds the creative script URL in it.
        assertTrue(shadowOf(findWebView(overlayLayer)).lastLoadDataWithBaseURL.data.contains("$base/creative.js"))
        // Removing the fragment ends its lifecycle before stopServer shuts the server down.
        activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
    }

    /**
     * Set by startFragment's listener and read by waitForPlayback. A test resets it to null to
     * wait for a fresh init.
     */
    private var initialised: ValvoroTvPlayerApi? = null

    /**
     * Serves the given config along with the same streams list and HLS files as above, adds a
     * newly built fragment and returns both, so the test can detach or remove it.
     */
    private fun startFragment(config: String): Pair<FragmentActivity, ValvoroTVPlayerFragment> {
        listOf("index.m3u8", "seg0.ts", "seg1.ts").forEach {
            answers["/live/$it"] = javaClass.getResourceAsStream("/tv1player/hls/$it")!!.readBytes()
        }
        answers["/config"] = config.toByteArray()
        answers["/streams"] = """{"hls": ["$base/live/index.m3u8"], "mpd": [], "mpdp": []}""".toByteArray()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = PlayerLiveFragmentBuilder().apply { setIsTvPlayer(true); buildWithRemoteConfig("$base/config") }.result
        fragment.setValvoroTVPlayerListener(object : ValvoroTVPlayerListener by ValvoroTVPlayerListener.Empty {
            override fun onInitValvoroTVPlayer(valvoroTVPlayer: ValvoroTvPlayerApi?) { initialised = valvoroTVPlayer }
        })
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity to fragment
    }

    private fun waitForPlayback() {
        waitUntil("the player") { initialised != null }
        waitUntil("playback") { initialised!!.getState() == VideoPlayer.State.STARTED }
    }

    @Test
    fun anEmptyV2StreamsUrlFallsBackToThePlainOne() {
        // The v2 URL is an empty string, so reaching STARTED shows the streams list was fetched
        // from streams_api_url instead.
        val (activity, fragment) = startFragment(
            """{"result": {"streams_api_v2_url": "", "streams_api_url": "$base/streams", "src_order": ["hls"]}}"""
        )
        waitForPlayback()
        activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
    }

    @Test
    fun aRecreatedViewLoadsTheChannelAgain() {
        val (activity, fragment) = startFragment("""{"result": {"streams_api_v2_url": "$base/streams", "src_order": ["hls"]}}""")
        waitForPlayback()
        // Cleared first, so the second waitForPlayback passes only on a new onInitValvoroTVPlayer
        // after detach and attach recreate the view.
        initialised = null
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        waitForPlayback()
        activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
    }
}
