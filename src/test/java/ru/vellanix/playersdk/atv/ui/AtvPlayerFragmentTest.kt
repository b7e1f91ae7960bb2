/*
 * Drives the TV player screen end to end under Robolectric. setUp starts the local test stream,
 * builds a host activity and adds a PlayerFragment whose player is set before the add commits, so
 * the fragment works with the same Player the tests drive. Tests wait through
 * AtvTestStream.idleUntil for the player state, the PlayerView binding and the menu rows, and
 * tearDown releases the player before stopping the stream. Other tests exercise pieces on their
 * own: overlays restored without a player, a channel card's image requests, SeekHelper's key
 * handling and AdditionalContentMediaItemHelper's request replacement.
 */
package ru.vellanix.playersdk.atv.ui

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player.STATE_READY
import com.google.android.exoplayer2.ui.PlayerView
import com.squareup.picasso.Picasso
import com.squareup.picasso.PicassoProvider
import java.time.Duration
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.vellanix.playersdk.atv.AdditionalContent
import ru.vellanix.playersdk.atv.AdditionalContentSource
import ru.vellanix.playersdk.atv.AtvTestStream
import ru.vellanix.playersdk.atv.ContentItem
import ru.vellanix.playersdk.atv.MediaItem
import ru.vellanix.playersdk.atv.PlaybackConfiguration
import ru.vellanix.playersdk.atv.Player
import ru.vellanix.playersdk.atv.PlayerFactory
import ru.vellanix.playersdk.atv.R
import ru.vellanix.playersdk.atv.ui.additionalcontent.AdditionalContentFragment
import ru.vellanix.playersdk.atv.ui.audiotrackselector.AudioTrackSelectorFragment
import ru.vellanix.playersdk.atv.ui.contentcards.entity.ChanneldCardItem
import ru.vellanix.playersdk.atv.ui.contentcards.viewholder.ChannelCardViewHolder
import ru.vellanix.playersdk.atv.ui.gamestatistics.GameStatisticsFragment
import ru.vellanix.playersdk.atv.ui.similarcontent.SimilarContentFragment
import ru.vellanix.playersdk.atv.ui.tvprogram.TvGuideFragment
import ru.vellanix.playersdk.atv.ui.videotracknspeedselector.VideoTrackNSpeedSelectorFragment
import ru.vellanix.playersdk.atv.utils.AdditionalContentMediaItemHelper
import ru.vellanix.playersdk.atv.widget.playercontrols.SeekHelper

/**
 * The player screen as the TV app hosts it: a PlayerFragment given a Player from PlayerFactory,
 * playing a local HLS stream.
 */
@RunWith(RobolectricTestRunner::class)
class AtvPlayerFragmentTest {

    /**
     * Returned by AtvTestStream.start(); play() appends playlist names to it.
     */
    private lateinit var baseUrl: String
    private lateinit var player: Player
    private lateinit var fragment: PlayerFragment

    @Before
    fun setUp() {
        AtvTestStream.registerDecoders()
        // The SDK's views load images through Picasso.get(), which the provider of its manifest sets up.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        baseUrl = AtvTestStream.start()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        player = PlayerFactory.instantiatePlayer(activity)
        // The player is assigned before commitNow, so it is already set when the synchronous add
        // creates the fragment's view.
        fragment = PlayerFragment().also { it.player = player }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    }

    @After
    fun tearDown() {
        player.release()
        AtvTestStream.stop()
    }

    private fun play(uri: String) {
        // playWhenReady is true, so the tests can wait for STATE_READY without calling play.
        player.setMediaItem(MediaItem(uri = uri, title = "Match"), PlaybackConfiguration(playWhenReady = true))
    }

    /**
     * The !! makes a missing id throw right at the call, so a layout without the view fails the
     * test there.
     */
    private fun view(id: Int): View = fragment.requireView().findViewById(id)!!

    @Test
    fun playingStreamShowsThePlayerAndQualityMenuSwitchesTheTrack() {
        play("$baseUrl/master.m3u8")
        // A ready player does not by itself mean the PlayerView is bound, so the second wait is
        // needed before asserting on the view.
        AtvTestStream.idleUntil { player.player.playbackState == STATE_READY }
        AtvTestStream.idleUntil { (view(R.id.player_view) as PlayerView).player != null }

        assertSame(player.player, (view(R.id.player_view) as PlayerView).player)
        assertEquals(View.VISIBLE, view(R.id.player_controls).visibility)
        assertEquals(View.GONE, view(R.id.error_title).visibility)

        // The quality button's action opens the quality and speed menu over the player.
        fragment.router.showVideoTrackNSpeedSelector()
        // The lookup is null-safe because the menu's list exists only once the overlay's view has
        // been created; the wait ends at three adapter items.
        AtvTestStream.idleUntil { fragment.requireView().findViewById<RecyclerView>(R.id.quality_content_view)?.adapter?.itemCount == 3 }
        val list = view(R.id.quality_content_view) as RecyclerView
        // Menu rows show the variant titles (X-TITLE) in capitals.
        val high = { list.children.firstOrNull { (it as? TextView)?.text?.toString() == "HIGH" } }
        AtvTestStream.idleUntil { high() != null }
        assertTrue(high()!!.performClick())
        // The click changes the track selection limit first. The decoded video format follows once
        // the player switches variants, and the next wait covers that.
        AtvTestStream.idleUntil { player.player.trackSelectionParameters.maxVideoWidth == 192 }

        AtvTestStream.idleUntil { (player.player as ExoPlayer).videoFormat?.width == 192 }
        assertEquals(108, (player.player as ExoPlayer).videoFormat?.height)
    }

    @Test
    fun missingStreamShowsTheErrorState() {
        play("$baseUrl/missing.m3u8")
        AtvTestStream.idleUntil { view(R.id.error_title).visibility == View.VISIBLE }

        assertTrue((view(R.id.error_title) as TextView).text.isNotEmpty())
        assertEquals(View.VISIBLE, view(R.id.error_button).visibility)
        assertEquals(View.GONE, view(R.id.player_controls).visibility)
        assertNotNull(player.error.value)
    }

    @Test
    fun overlayWhosePlayerIsGoneClosesItself() {
        // As after the process was recreated: the overlay's player id resolves to no player.
        val overlays = listOf(
            AudioTrackSelectorFragment.create("gone"), AdditionalContentFragment.create("gone"),
            SimilarContentFragment.create("gone"), GameStatisticsFragment.create("gone"),
            TvGuideFragment.create("gone"), VideoTrackNSpeedSelectorFragment.create("gone"),
        )
        val manager = fragment.childFragmentManager
        // Each overlay is pushed onto the back stack and run at once. A count back at zero after
        // executePendingTransactions shows the overlay popped itself before the next one is added.
        overlays.forEach { overlay ->
            manager.beginTransaction().add(R.id.playersdk_root_container, overlay).addToBackStack(null).commit()
            manager.executePendingTransactions()
            assertEquals(0, manager.backStackEntryCount)
        }
    }

    @Test
    fun channelCardLoadsItsPicturesThroughTheGivenLoaderBeforeAnyClick() {
        val requested = mutableListOf<String>()
        // The request transformer sees each request before it is sent, so the list records every
        // URI Picasso is asked to load, in order.
        val picasso = Picasso.Builder(fragment.requireContext())
            .requestTransformer { request -> request.also { requested += it.uri.toString() } }
            .build()
        val holder = ChannelCardViewHolder(FrameLayout(fragment.requireContext()), picasso)
        // The trailing lambda is the click handler and is left empty, so both URIs come from bind
        // alone: the image before the logo.
        holder.bind(ChanneldCardItem("1", "Channel", "Show", null, null, "$baseUrl/image.png", "$baseUrl/logo.png", 0, 0)) {}

        assertEquals(listOf("$baseUrl/image.png", "$baseUrl/logo.png"), requested)
        picasso.shutdown()
    }

    @Test
    fun seekKeyPressedRightAfterTheOtherIsReleasedKeepsSeeking() {
        // One hour of duration with the position at its middle, in milliseconds, leaves room to
        // seek both ways.
        val seek = SeekHelper().apply { totalDuration = 3_600_000; positionMs = 1_800_000 }
        seek.onFastForwardPress(false)
        seek.onFastForwardPress(true)
        // Rewind is pressed within the 80 ms after the release and held.
        seek.onRewindPress(false)
        // Idling one second of looper time runs the held key's repeated autoseek steps. 1_790_000
        // is 10_000 below the start, so a jump back to the start alone would not pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Past its jerk back to 1,800,000, the held key's autoseek goes on rewinding.
        assertTrue(seek.positionMs < 1_790_000)
    }

    @Test
    fun mediaItemRequestThatReplacedAPendingOneIsCancelledByTheNext() {
        // The deferred stays incomplete until after the third request, so all three requests wait
        // on it together.
        val pending = CompletableDeferred<MediaItem>()
        val source = object : AdditionalContentSource {
            override val additionalContent = MutableStateFlow(AdditionalContent(emptyList(), emptyList(), emptyList()))
            override suspend fun mediaItem(contentItem: ContentItem) = pending.await()
        }
        val item = ContentItem.Video("v1", "Video", "", null, null, null, true)
        val helper = AdditionalContentMediaItemHelper()
        val scope = CoroutineScope(Dispatchers.Main)
        val resolved = mutableListOf<String>()
        helper.getMediaItem(source, item, scope) { resolved += "first" }
        // Idling after each call lets the launched coroutine start on the Main dispatcher before
        // the next request replaces it.
        shadowOf(Looper.getMainLooper()).idle()
        helper.getMediaItem(source, item, scope) { resolved += "second" }
        shadowOf(Looper.getMainLooper()).idle()
        // No idle follows this call, yet its callback runs once the deferred completes and the
        // looper idles. The first and second callbacks never run.
        helper.getMediaItem(source, item, scope) { resolved += "third" }
        pending.complete(MediaItem("http://127.0.0.1/v1"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("third"), resolved)
    }
}
