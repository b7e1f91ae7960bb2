/*
 * Attaches three analytics collectors to one player and checks that each one sends requests to a
 * local HTTP server, which records every request's path, query and body. setUp starts that server
 * on a free port and points StatisticsSender's URL property at its /dorrara path. The test gives
 * each collector an address under the same server, starts HLS playback, and opens the example
 * screen on that player by its id. The assertions wait on the recorded hits, grouped by path,
 * first for the start of playback and then for a pause made with the screen's play/pause button.
 */
package ru.vellanix.playersdk

import android.net.Uri
import android.view.View
import com.squareup.picasso.PicassoProvider
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import nskobfuscated.heartbeat.HeartbeatParameters
import nskobfuscated.heartbeat.StatisticsSender
import nskobfuscated.matchtv.MatchTvStatisticConfiguration
import nskobfuscated.matchtv.MediaStatisticsParameters
import nskobfuscated.matchtv.MediaTimeSourceSeconds
import nskobfuscated.player.MediaStart
import nskobfuscated.player.NotificationSettings
import nskobfuscated.player.PlayerMedia
import nskobfuscated.player.PlayerRegistry
import nskobfuscated.webcaster.WebcasterConfig
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.vellanix.playersdk.atv.AtvTestStream
import ru.vellanix.playersdk.example.PlayerExampleActivity
import ru.vellanix.playersdk.statistics.dorrara.DorraraStatisticsCollector
import ru.vellanix.playersdk.statistics.dorrara.EventType
import ru.vellanix.playersdk.statistics.matchtv.MatchTvStatisticsCollector
import ru.vellanix.playersdk.statistics.webcaster.WebcasterStatisticsCollector

/**
 * The three statistics collectors of the phone app's embedded player (Webcaster, Match TV,
 * Dorrara), set on a player as the app sets them, report its playback in the example to a local
 * stand-in of their servers that records each request.
 */
@RunWith(RobolectricTestRunner::class)
class PhonePlayerStatisticsTest {

    /**
     * One recorded request: the path alone for matching, the full request URI parsed as a Uri so
     * query parameters can be read, and the body decoded as text.
     */
    private class Hit(val path: String, val query: Uri, val body: String)

    /**
     * The server's handler thread writes to this list while the test thread reads it, hence a
     * copy-on-write list. Hits build up over the whole test and are never cleared, so later checks
     * compare counts or take last().
     */
    private val hits = CopyOnWriteArrayList<Hit>()
    private lateinit var server: HttpServer
    private lateinit var stats: String

    @Before
    fun setUp() {
        // Decoders are registered before any player exists, so the stream's tracks count as
        // supported once playback starts.
        AtvTestStream.registerDecoders()
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // Port 0 lets the system pick a free port. That port is read back from server.address when
        // stats is built.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                val body = exchange.requestBody.readBytes().decodeToString()
                hits += Hit(exchange.requestURI.path, Uri.parse(exchange.requestURI.toString()), body)
                // A length of -1 means a response with no body. close() then ends the exchange, so
                // the sender's request completes at once.
                exchange.sendResponseHeaders(200, -1)
                exchange.close()
            }
            start()
        }
        stats = "http://127.0.0.1:${server.address.port}"
        // The heartbeat sender takes its destination from this system property, so it must be set
        // before playback begins. tearDown clears it so that later tests do not inherit the
        // address.
        System.setProperty(StatisticsSender.URL_PROPERTY, "$stats/dorrara")
    }

    @After
    fun tearDown() {
        System.clearProperty(StatisticsSender.URL_PROPERTY)
        // Stops the server with no grace delay. The stream server started inside the test is
        // stopped on the next line.
        server.stop(0)
        AtvTestStream.stop()
    }

    /**
     * Matches on the exact path only, so query strings never change which group a request falls
     * into.
     */
    private fun hitsTo(path: String) = hits.filter { it.path == path }

    @Test
    fun collectorsReportThePlaybackToTheirServers() {
        val webcaster = WebcasterStatisticsCollector()
        val matchTv = MatchTvStatisticsCollector(System::currentTimeMillis)
        val dorrara = DorraraStatisticsCollector(RuntimeEnvironment.getApplication(), System::currentTimeMillis)
        val player = PlayerRegistry.createPlayer(RuntimeEnvironment.getApplication()).apply {
            setStatus(NotificationSettings(R.drawable.player_sdk_phone_ic_notification))
            // The listeners are attached before any media is set, so the start of playback is
            // already reported.
            setAnalyticsListeners(listOf(webcaster, matchTv, dorrara))
        }
        // The provider is asked for each heartbeat. The assertions below expect the LIVE type to
        // arrive as event_type 1 and channelId 128 to arrive as channel 128.
        dorrara.setParametersProvider { HeartbeatParameters(sessionId = "session-1", type = EventType.LIVE, channelId = 128L) }
        matchTv.currentConfig = MatchTvStatisticConfiguration("$stats/view", "$stats/heartbeat", "$stats/event", "user-1", "session-1", "device-1")
        // The media id comes from the seconds-based time source, so the /view body must carry 42
        // as media_id. The title is taken from the media being played.
        matchTv.setMediaInfoProvider { MediaStatisticsParameters(MediaTimeSourceSeconds(42L), it.title) }
        webcaster.setConfig(WebcasterConfig("stream-1", "event-1", "SportsAppAndroid", "$stats/webcaster"))
        // Set as PhonePlayerTest.start sets it for looping, so the 2 s stream keeps playing while
        // the test waits for several requests.
        player.playbackEnabled = true
        player.setMediaItemAndPlay(
            PlayerMedia(path = "${AtvTestStream.start()}/master.m3u8", type = MediaType.HLS, title = "Match"),
            MediaStart(playWhenReady = true),
        )
        // Opens the example screen on this existing player through EXTRA_PLAYER_ID, so that the
        // pause below goes through its real play/pause button.
        val controller = Robolectric.buildActivity(
            PlayerExampleActivity::class.java,
            PlayerExampleActivity.newIntent(RuntimeEnvironment.getApplication(), "unused").putExtra(PlayerExampleActivity.EXTRA_PLAYER_ID, player.playerId),
        ).setup()

        // Playback started: a Dorrara heartbeat, the Match TV view event and a Webcaster report.
        AtvTestStream.idleUntil { hitsTo("/dorrara").isNotEmpty() && hitsTo("/view").isNotEmpty() && hitsTo("/webcaster").isNotEmpty() }
        // Only the first heartbeat is checked; more may have arrived by the time the wait ends.
        val heartbeat = hitsTo("/dorrara").first().query
        assertEquals("session-1", heartbeat.getQueryParameter("session"))
        assertEquals("1", heartbeat.getQueryParameter("event_type"))
        assertEquals("128", heartbeat.getQueryParameter("channel"))
        val view = JSONObject(hitsTo("/view").first().body)
        assertEquals(42L, view.getLong("media_id"))
        assertEquals("device-1", view.getString("device_id"))
        // The /webcaster body is form-encoded, so putting ? in front lets Uri parse it as a query.
        // Its path is expected to be the stream's path on the local server, /hls/master.m3u8.
        val report = Uri.parse("?" + hitsTo("/webcaster").first().body)
        assertEquals("pass_media", report.getQueryParameter("provider"))
        assertEquals("/hls/master.m3u8", report.getQueryParameter("path"))

        // A pause sends a Match TV heartbeat with the paused state and one more Dorrara heartbeat.
        val dorraraBefore = hitsTo("/dorrara").size
        // The controls live in the screen's content fragment; a click on play_pause pauses the
        // playing stream.
        controller.get().supportFragmentManager.findFragmentById(android.R.id.content)!!
            .requireView().findViewById<View>(R.id.play_pause).performClick()
        // Comparing with the count taken before the click shows that a new heartbeat came after
        // the pause, not just the ones from the start of playback.
        AtvTestStream.idleUntil { hitsTo("/heartbeat").isNotEmpty() && hitsTo("/dorrara").size > dorraraBefore }
        // last() takes the newest heartbeat, which must carry the paused state.
        assertEquals("paused", JSONObject(hitsTo("/heartbeat").last().body).getString("playback_state"))

        // The screen is closed before the player is released, in the same order
        // PhonePlayerTest.tearDown uses.
        controller.close()
        player.release()
    }
}
