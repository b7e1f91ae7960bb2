/*
 * Exercises the live-channel player's parts one at a time against the same kind of in-process HTTP
 * server. The parts are a VideoPlayer driven through VideoPanelPresenter, EpgProvider and
 * RestrictionsRepository with test-controlled clocks, the quality dialog, and the statistics
 * tracker. Server answers are bodies keyed by request path, unknown paths get 404, and every path
 * is recorded. Clocks are lambdas that read local variables, so a test moves time by assigning the
 * variable while the component keeps polling. waitUntil idles the main looper in 50 ms steps with
 * short real sleeps until a callback arrives or 20 seconds pass.
 */
package ru.welsavia.channelone.tv1player

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.app.AlertDialog
import android.content.DialogInterface
import com.google.gson.Gson
import ru.welsavia.channelone.tv1player.api.entries.Tracking
import ru.welsavia.channelone.tv1player.api.model.RestrictionsApiInfo
import ru.welsavia.channelone.tv1player.tracker.internal.ValvoroStatisticTracker
import ru.welsavia.channelone.tv1player.tracker.internal.model.TrackingConfigMapper
import ru.welsavia.channelone.tv1player.dialog.SelectQualityDialogBuilder
import ru.welsavia.channelone.tv1player.entities.Quality
import ru.welsavia.channelone.tv1player.entities.VideoProperties
import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.epg.InternalEpgListener
import ru.welsavia.channelone.tv1player.epg.model.Program
import ru.welsavia.channelone.tv1player.player.RestrictionsListener
import ru.welsavia.channelone.tv1player.player.VideoPanelPresenter
import ru.welsavia.channelone.tv1player.player.VideoPlayer
import ru.welsavia.channelone.tv1player.player.model.VideoType
import ru.welsavia.channelone.tv1player.util.PlaybackPosition
import ru.welsavia.channelone.tv1player.util.RestrictionsRepository
import ru.welsavia.channelone.tv1player.widget.BaseVideoControlsView

/** The live-channel player's jobs against a local server: stream, EPG and restrictions. */
@RunWith(RobolectricTestRunner::class)
class Tv1PlayerTest {

    private lateinit var server: HttpServer
    private val requested = CopyOnWriteArrayList<String>()
    private val answers = HashMap<String, ByteArray>()
    private val base get() = "http://127.0.0.1:${server.address.port}"

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            requested += path
            val body = answers[path]
            if (body == null) {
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
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    @Test
    fun panelPresenterPlaysTheLocalHlsStream() {
        listOf("index.m3u8", "seg0.ts", "seg1.ts").forEach {
            answers["/live/$it"] = javaClass.getResourceAsStream("/tv1player/hls/$it")!!.readBytes()
        }
        val context = RuntimeEnvironment.getApplication()
        val player = VideoPlayer(context, "tv1player-test", false, 0, 0, null)
        val panel = BaseVideoControlsView(context)
        var started = false
        val callbacks = object : VideoPanelPresenter.Callbacks {
            override fun onPlayClick() {}
            override fun onPauseClick() {}
            override fun onStopClick() {}
            override fun onQualityClick() {}
            override fun onSubtitlesClick() {}
            override fun onStart() { started = true }
            override fun onStop() {}
            // Throwing here turns a playback error into a test failure instead of a timeout in
            // waitUntil.
            override fun onError(ex: Exception) = throw AssertionError("playback failed", ex)
            override fun onPauseAfterStart() {}
            override fun updateTime(currentMillis: Int, fullTime: Int) {}
            override fun updateSkipTime(currentMillis: Int, fullTime: Int) {}
            override fun onTimeLineChanged(timestamp: Long) {}
            override fun updateBufferingInfo(percent: Int) {}
            override fun onMute(mute: Boolean) {}
            override fun showQualityControl() {}
            override fun onInitBufferingStart() {}
            override fun onInitBufferingEnd() {}
            override fun updateMuteState(mute: Boolean) {}
        }
        val presenter = VideoPanelPresenter(panel, player)
        player.setDataSource("$base/live/index.m3u8", VideoType.HLS, null)
        presenter.start(PlaybackPosition.emptyPlaybackPosition, true, callbacks)
        player.setState(VideoPlayer.State.PREPARING, VideoPlayer.ContentType.MAIN)

        waitUntil("playback start") { started }
        // Read after onStart has fired, so the state must already be STARTED by then.
        assertEquals(VideoPlayer.State.STARTED, player.getCurrentState())
        // Both the playlist and its first segment must have been fetched from the server.
        assertTrue(requested.contains("/live/index.m3u8"))
        assertTrue(requested.contains("/live/seg0.ts"))
        // The presenter is stopped before its player is released.
        presenter.stop()
        player.release()
    }

    @Test
    fun epgReportsTheProgrammeOnAirAndTheNextOne() {
        // The first programme has no tvis_url and the second has one, so only the switch to the
        // second can change the overlay URL.
        answers["/epg"] = """{"programs": [
            {"id": 1, "titles": [{"title": "Morning news"}],
             "start_dt_iso8601": "2026-01-01T10:00:00Z", "stop_dt_iso8601": "2026-01-01T10:30:00Z"},
            {"id": 2, "titles": [{"title": "Film"}], "tvis_url": "$base/tvis",
             "start_dt_iso8601": "2026-01-01T10:30:00Z", "stop_dt_iso8601": "2026-01-01T12:00:00Z"}
        ]}""".toByteArray()
        var now = 1767261600000L + 10 * 60_000 // 10:10 UTC
        val started = CopyOnWriteArrayList<String>()
        var tvisChanges = 0
        val listener = object : InternalEpgListener {
            override fun newProgramStarted(program: Program) { started += program.title }
            override fun onTvisUrlChanged() { tvisChanges++ }
        }
        // The trailing lambda is the clock. It reads now, so assigning now later moves the
        // provider's time without building a new provider.
        val epg = EpgProvider("$base/epg", 60_000, 100, OkHttpClient(), listener) { now }

        // firstOnceRequest runs one fetch to completion under runBlocking. At 10:10 only the first
        // programme's range covers the clock.
        runBlocking { epg.firstOnceRequest() }
        assertEquals(listOf("Morning news"), started)
        assertEquals(0, tvisChanges)

        // The loop polls on its own, so moving the clock to 10:35, inside the second programme, is
        // enough for it to report the change.
        epg.startEpgApiRequestLoop()
        now += 25 * 60_000 // 10:35
        waitUntil("programme change") { started.size == 2 }
        assertEquals("Film", started[1])
        assertEquals("$base/tvis", epg.getCurrentTvisUrl())
        // Exactly one overlay URL change: from none to the second programme's URL.
        assertEquals(1, tvisChanges)
        epg.release()
    }

    @Test
    fun restrictedPeriodReplacesTheChannelAndItsEndBringsItBack() {
        val now = System.currentTimeMillis()
        // begin and end are in Unix seconds, from one minute before now to one hour after it, so
        // the clock starts inside the restriction.
        answers["/restrictions"] =
            """{"restrictions": [{"begin": ${now / 1000 - 60}, "end": ${now / 1000 + 3600}}]}""".toByteArray()
        var contentType = VideoPlayer.ContentType.MAIN
        val listener = object : RestrictionsListener {
            override fun startRestriction() { contentType = VideoPlayer.ContentType.RESTRICTION }
            override fun startMainVideo() { contentType = VideoPlayer.ContentType.MAIN }
            // The player always reports STARTED, and the content type follows the listener's last
            // switch.
            override fun getPlayerState() = VideoPlayer.State.STARTED
            override fun getPlayerContentType() = contentType
        }
        val repository = RestrictionsRepository(
            RestrictionsApiInfo("$base/restrictions", emptyList(), "$base/replacement.mp4", 100),
            OkHttpClient()
        )
        // SupervisorJob keeps one failed child from cancelling the others. The scope runs on Main,
        // so waitUntil's looper idling drives it, and cancel ends the observing.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        var time = now
        repository.observe(scope, listener) { time }

        waitUntil("restriction start") { contentType == VideoPlayer.ContentType.RESTRICTION }
        // 7_200_000 ms is two hours on, past the one-hour end, so the repository must switch back
        // to the main video.
        time = now + 7200_000
        waitUntil("restriction end") { contentType == VideoPlayer.ContentType.MAIN }
        scope.cancel()
    }

    @Test
    fun qualityDialogOffersTheStreamsQualitiesAndHandsOnTheChoice() {
        val context = org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        var chosen: Quality? = null
        // Two streams, 720 and 360 high. The dialog lists them as 720p and 360p, followed by the
        // automatic choice.
        val dialog = SelectQualityDialogBuilder(
            context, listOf(VideoProperties(720, 1280, 2_000_000), VideoProperties(360, 640, 600_000))
        ).setOnClickOkButton { chosen = it }.build() as AlertDialog
        dialog.show()
        val list = dialog.listView
        val items = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
        assertEquals(listOf("720p", "360p", "Авто"), items)

        // Clicking row 1 selects 360p. The choice is handed on only after OK is pressed and the
        // looper has run the posted click.
        list.performItemClick(list.adapter.getView(1, null, list), 1, 1)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Quality.q360p, chosen)
    }

    @Test
    fun statisticsEventsGoToTheConfiguredUrlsWithTheirValues() {
        // The SDK is initialised before the tracker is built.
        ValvoroSDK.init(RuntimeEnvironment.getApplication())
        answers["/stat"] = ByteArray(0)
        // Each event maps to URL templates whose {{EVENT_NAME}} and {{EPG_ID}} placeholders the
        // tracker fills in for each request.
        val tracking = Gson().fromJson(
            """{"events": {"first_play": ["$base/stat?e={{EVENT_NAME}}&epg={{EPG_ID}}"],
               "init_end": ["$base/stat?e={{EVENT_NAME}}"]}}""", Tracking::class.java
        )
        val queries = CopyOnWriteArrayList<String>()
        // The shared handler is replaced by one that only records query strings and answers 200
        // with no body.
        server.removeContext("/")
        server.createContext("/") { exchange ->
            queries += exchange.requestURI.query
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        val tracker = ValvoroStatisticTracker(TrackingConfigMapper.mapConfigToInfo(tracking), OkHttpClient())
        // Set before any event fires, so first_play carries epg=42; init_end's template has no
        // such placeholder.
        tracker.setEpgId("42")
        tracker.playerInitComplete()
        tracker.firstPlay()
        // firstPlay is called twice, but the assertions allow a single first_play request.
        tracker.firstPlay()

        waitUntil("statistics") { queries.size >= 2 }
        // Once two queries have arrived, a further 300 ms gives any extra request time to show up
        // before the count check. The set comparison ignores arrival order.
        Thread.sleep(300)
        assertEquals(setOf("e=init_end", "e=first_play&epg=42"), queries.toSet())
        assertEquals(2, queries.size)
        tracker.release()
    }
}
