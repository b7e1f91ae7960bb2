package ru.vellanix.playersdk.atv

import android.os.Looper
import com.google.android.exoplayer2.Player.STATE_READY
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.time.Duration

/**
 * The TV player SDK as the app drives it: PlayerFactory -> Player.setMediaItem -> playWhenReady,
 * on a 2 s two-variant HLS stream (made with ffmpeg, src/test/resources/atv-hls) served from this
 * machine.
 */
@RunWith(RobolectricTestRunner::class)
class AtvPlayerPlaybackTest {

    companion object {
        private lateinit var server: HttpServer
        private lateinit var baseUrl: String

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
            server.createContext("/") { exchange ->
                val name = exchange.requestURI.path.substringAfterLast('/')
                val bytes = AtvPlayerPlaybackTest::class.java.getResourceAsStream("/atv-hls/$name")?.readBytes()
                if (bytes == null) {
                    exchange.sendResponseHeaders(404, -1)
                } else {
                    exchange.sendResponseHeaders(200, bytes.size.toLong())
                    exchange.responseBody.write(bytes)
                }
                exchange.close()
            }
            server.start()
            baseUrl = "http://127.0.0.1:${server.address.port}/hls"
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop(0)
    }

    private fun idleUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // The player's own thread waits on the (Robolectric) clock: advance it with real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    private fun startPlayer(uri: String): Player {
        val player = PlayerFactory.instantiatePlayer(RuntimeEnvironment.getApplication())
        player.setMediaItem(MediaItem(uri = uri, title = "Match"), PlaybackConfiguration(playWhenReady = true))
        return player
    }

    @Test
    fun playerLoadsLocalHlsAndReachesReady() {
        val player = startPlayer("$baseUrl/master.m3u8")
        idleUntil { player.player.playbackState == STATE_READY }

        assertEquals(RegularState, player.state.value)
        assertNull(player.error.value)
        assertTrue(player.playWhenReady)
        assertEquals(StreamType.VOD, player.streamType)
        assertTrue(player.durationMs in 1_500..2_500)
        assertEquals("Match", player.mediaItem?.title)

        player.release()
        assertEquals(NotPreparedState, player.state.value)
        assertNull(PlayerFactory.playerWithId(player.id))
    }

    @Test
    fun qualitySelectionOverridesTheVideoTrack() {
        val player = startPlayer("$baseUrl/master.m3u8")
        idleUntil { player.player.playbackState == STATE_READY }
        val tracks = runBlocking { player.videoTracks.first { it.size == 2 } }
        // Titles come from the X-TITLE attributes of the multivariant playlist.
        assertEquals(setOf("Low", "High"), tracks.map { it.title }.toSet())

        val high = tracks.first { it.title == "High" } as ExoTrack
        val defaultOverrides = player.player.trackSelectionParameters.overrides
        player.selectVideoTrack(high)
        shadowOf(Looper.getMainLooper()).idle()

        val parameters = player.player.trackSelectionParameters
        assertNotNull(parameters.overrides[high.mediaTrackGroup])
        assertEquals(192, parameters.maxVideoWidth)
        assertEquals(108, parameters.minVideoHeight)
        assertEquals(high, runBlocking { player.selectedVideoTrack.first() })

        player.clearVideoTrackSelection()
        assertEquals(Int.MAX_VALUE, player.player.trackSelectionParameters.maxVideoWidth)
        // Clearing goes back to the defaults the helper worked out for the stream.
        assertEquals(defaultOverrides, player.player.trackSelectionParameters.overrides)
        player.release()
    }

    @Test
    fun missingStreamEndsInErrorState() {
        val player = startPlayer("$baseUrl/missing.m3u8")
        idleUntil { player.state.value is ErrorState }

        assertNotNull(player.error.value)
        player.release()
    }
}
