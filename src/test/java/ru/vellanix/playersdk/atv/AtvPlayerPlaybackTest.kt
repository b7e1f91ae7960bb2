/*
 * Checks the TV player made by PlayerFactory against the local HLS stream. One test plays to ready
 * and then releases the player; the other picks the High video variant and then clears that
 * choice. startPlayer creates a player and sets the media with playWhenReady. Each test waits on
 * ExoPlayer's playbackState through AtvTestStream.idleUntil before asserting.
 */
package ru.vellanix.playersdk.atv

import com.google.android.exoplayer2.Player.STATE_READY
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The TV player SDK as the app drives it: PlayerFactory -> Player.setMediaItem -> playWhenReady,
 * on a 2 s two-variant HLS stream (made with ffmpeg, src/test/resources/atv-hls) served from this
 * machine.
 */
@RunWith(RobolectricTestRunner::class)
class AtvPlayerPlaybackTest {

    private lateinit var baseUrl: String

    @Before
    fun startServer() {
        baseUrl = AtvTestStream.start()
    }

    @After
    fun stopServer() = AtvTestStream.stop()

    /**
     * Each call makes a new player, which the calling test must release.
     */
    private fun startPlayer(uri: String): Player {
        val player = PlayerFactory.instantiatePlayer(RuntimeEnvironment.getApplication())
        player.setMediaItem(MediaItem(uri = uri, title = "Match"), PlaybackConfiguration(playWhenReady = true))
        return player
    }

    @Test
    fun playerLoadsLocalHlsAndReachesReady() {
        val player = startPlayer("$baseUrl/master.m3u8")
        AtvTestStream.idleUntil { player.player.playbackState == STATE_READY }

        // Ready playback shows up as RegularState with no error.
        assertEquals(RegularState, player.state.value)
        assertNull(player.error.value)
        assertTrue(player.playWhenReady)
        assertEquals(StreamType.VOD, player.streamType)
        assertTrue(player.durationMs in 1_500..2_500)
        assertEquals("Match", player.mediaItem?.title)

        player.release()
        // release puts the state back to NotPreparedState and removes the player from the
        // factory's lookup by id.
        assertEquals(NotPreparedState, player.state.value)
        assertNull(PlayerFactory.playerWithId(player.id))
    }

    @Test
    fun qualitySelectionOverridesTheVideoTrack() {
        val player = startPlayer("$baseUrl/master.m3u8")
        AtvTestStream.idleUntil { player.player.playbackState == STATE_READY }
        // Waits on the flow until both variants are listed.
        val tracks = runBlocking { player.videoTracks.first { it.size == 2 } }
        // Titles come from the X-TITLE attributes of the multivariant playlist.
        assertEquals(setOf("Low", "High"), tracks.map { it.title }.toSet())

        val high = tracks.first { it.title == "High" } as ExoTrack
        // The overrides from before any choice are saved, so they can be compared after clearing.
        val defaultOverrides = player.player.trackSelectionParameters.overrides
        player.selectVideoTrack(high)

        val parameters = player.player.trackSelectionParameters
        assertNotNull(parameters.overrides[high.mediaTrackGroup])
        assertEquals(192, parameters.maxVideoWidth)
        assertEquals(108, parameters.minVideoHeight)
        assertEquals(high, runBlocking { player.selectedVideoTrack.first() })

        player.clearVideoTrackSelection()
        // Clearing lifts the width limit back to Int.MAX_VALUE.
        assertEquals(Int.MAX_VALUE, player.player.trackSelectionParameters.maxVideoWidth)
        // Clearing goes back to the defaults the helper worked out for the stream.
        assertEquals(defaultOverrides, player.player.trackSelectionParameters.overrides)
        player.release()
    }
}
