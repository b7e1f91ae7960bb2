/*
 * Drives the phone player's example screen under Robolectric against the local HLS stream. It
 * checks what a user sees and does: playback, play/pause, seeking on the time bar, track and
 * quality dialogs, the background service's notification, picture-in-picture, recreation and
 * errors. start builds the activity, sets looping, waits until the player is ready and playing,
 * and then moves the main looper's clock 500 ms forward so that dialogs may open. Views are found
 * through the fragment in android.R.id.content, and dialogs through the child fragment manager of
 * whichever fragment opened them. Every wait goes through AtvTestStream.idleUntil, which moves the
 * looper's clock along with real time.
 */
package ru.vellanix.playersdk

import android.app.Notification
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.os.SystemClock
import java.time.Duration
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.Player.STATE_BUFFERING
import com.google.android.exoplayer2.Player.STATE_READY
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.squareup.picasso.PicassoProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import nskobfuscated.player.ErrorState
import nskobfuscated.player.PlayerRegistry
import nskobfuscated.player.ReadyState
import nskobfuscated.player.StoppedState
import nskobfuscated.tracks.ExoTrack
import nskobfuscated.tracks.ExternalTrack
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import ru.vellanix.playersdk.atv.AtvTestStream
import ru.vellanix.playersdk.example.PlayerExampleActivity
import ru.vellanix.playersdk.pip.PipActivity
import ru.vellanix.playersdk.policies.Availability
import ru.vellanix.playersdk.service.PlayerService
import ru.vellanix.playersdk.ui.PlayerFragment
import ru.vellanix.playersdk.ui.audiotrackselector.AudioTrackSelectorDialogFragment
import ru.vellanix.playersdk.ui.cameraselector.extended.ExtCameraSelectorFragment
import ru.vellanix.playersdk.ui.cameraselector.simple.SimpleCameraSelectorDialogFragment
import ru.vellanix.playersdk.ui.mainmenu.MainMenuDialogFragment
import ru.vellanix.playersdk.ui.playbackspeedselector.PlaybackSpeedSelectorDialogFragment
import ru.vellanix.playersdk.ui.videotrackselector.VideoTrackSelectorDialogFragment
import ru.vellanix.playersdk.widget.playercontrols.PlayerControls

/**
 * The phone player SDK from its example (PlayerExampleActivity: a player made through
 * PlayerRegistry, shown in ui.PlayerFragment), on the 2 s two-variant HLS stream of the test
 * resources served from this machine.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w640dp-h360dp")
class PhonePlayerTest {

    private lateinit var baseUrl: String
    private lateinit var controller: ActivityController<PlayerExampleActivity>
    /**
     * These getters are worked out on each read, so after recreate() they follow the current
     * activity and the player it holds.
     */
    private val activity get() = controller.get()
    private val player get() = activity.player
    /**
     * The cast fails if anything other than a PlayerFragment is the content fragment.
     */
    private val fragment get() = activity.supportFragmentManager.findFragmentById(android.R.id.content) as PlayerFragment

    @Before
    fun setUp() {
        AtvTestStream.registerDecoders()
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        baseUrl = AtvTestStream.start()
    }

    @After
    fun tearDown() {
        // Tests set controller when they open the screen (most through start, one by building it
        // directly), so a test that never opened the screen skips the close and release.
        if (::controller.isInitialized) {
            controller.close()
            player.release()
        }
        AtvTestStream.stop()
    }

    /** Starts the example and waits for the stream to play; it plays again from its start at its end when [loop]. */
    private fun start(
        intent: Intent = PlayerExampleActivity.newIntent(RuntimeEnvironment.getApplication(), "$baseUrl/master.m3u8", "Match"),
        loop: Boolean = true,
    ) {
        // setup() takes the activity through create, start and resume before the player is read.
        controller = Robolectric.buildActivity(PlayerExampleActivity::class.java, intent).setup()
        player.playbackEnabled = loop
        // Both conditions are needed: the player can be ready while paused, or not yet ready.
        AtvTestStream.idleUntil { player.playerStateState.value == ReadyState && player.isPlayingState.value }
        // The screen opens a dialog at most once in 500 ms of the device's clock, which starts near 0 here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    /**
     * The view is looked up on every call, so it also finds the views of a recreated screen.
     */
    private fun <T : View> view(id: Int): T = fragment.requireView().findViewById(id)

    /** The row of a menu dialog that shows [text]. */
    private fun row(dialog: Fragment, text: String): View {
        // The value is assigned inside the polling lambda. It is read only after idleUntil
        // returns, which happens only once a match has been assigned.
        lateinit var found: View
        AtvTestStream.idleUntil {
            val list = dialog.requireView().findViewById<RecyclerView>(R.id.recycler_view)
            // The list is measured at 640 px wide and at most 2000 px tall, then laid out by hand
            // on each poll, so that the RecyclerView creates the rows that are then searched.
            list.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
            list.layout(0, 0, 640, list.measuredHeight)
            // A row matches when any TextView anywhere inside it shows exactly that text.
            val match = list.children.firstOrNull { item -> item.findTexts().any { it == text } }
            match?.let { found = it }
            match != null
        }
        return found
    }

    /**
     * Collects texts depth-first. Views that are neither TextView nor ViewGroup, such as images,
     * add nothing.
     */
    private fun View.findTexts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is android.view.ViewGroup -> children.flatMap { it.findTexts() }.toList()
        else -> emptyList()
    }

    private inline fun <reified T : Fragment> dialogIn(host: Fragment): T {
        // Waits for a dialog of type T that has its view, because rows are looked up in that view.
        // If several exist, the first T is returned.
        AtvTestStream.idleUntil { host.childFragmentManager.fragments.any { it is T && it.view != null } }
        return host.childFragmentManager.fragments.first { it is T } as T
    }

    @Test
    fun streamPlaysInThePlayerScreen() {
        start()

        // The player is registered under its id while the screen shows it.
        assertSame(player, PlayerRegistry.findPlayer(player.playerId))
        assertSame(player.exoPlayer, view<StyledPlayerView>(R.id.player_view).player)
        assertEquals(StreamType.VOD, player.streamType)
        // The stream lasts about 2 s, so its end position is allowed a range of ±500 ms.
        assertTrue(player.liveEndPosition in 1_500..2_500)
        assertEquals("Match", view<TextView>(R.id.title).text.toString())
        // An activated button marks playback; playButtonPausesAndResumes checks that this clears
        // after a pause.
        assertTrue(view<ImageView>(R.id.play_pause).isActivated)
    }

    @Test
    fun playButtonPausesAndResumes() {
        start()
        val button = view<ImageView>(R.id.play_pause)

        button.performClick()
        AtvTestStream.idleUntil { !player.isPlayingState.value }
        // A pause turns playWhenReady off; it does more than stop the output.
        assertFalse(player.isPlayWhenReady)
        assertFalse(button.isActivated)

        button.performClick()
        AtvTestStream.idleUntil { player.isPlayingState.value }
        assertTrue(button.isActivated)
    }

    @Test
    fun timeBarSeeksToTheTouchedPosition() {
        start()
        // The player is paused first, so the position does not move on its own while the drag is
        // checked.
        view<ImageView>(R.id.play_pause).performClick()
        AtvTestStream.idleUntil { !player.isPlayingState.value }
        val timeBar = view<View>(R.id.time_bar)
        AtvTestStream.idleUntil { timeBar.width > 0 && player.exoPlayer.duration > 0 }

        // A drag that ends in the middle of the time bar moves the position to the middle.
        val y = timeBar.height / 2f
        val now = SystemClock.uptimeMillis()
        // Touch down at x=1, move to the middle and lift there, all with one timestamp. For a 640
        // px bar, the drag ends at x=320.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 1f, MotionEvent.ACTION_MOVE to timeBar.width / 2f, MotionEvent.ACTION_UP to timeBar.width / 2f)) {
            timeBar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
        }

        val duration = player.exoPlayer.duration
        // With a duration of about 2000 ms, the position must be 1000 ± 300 ms (15 % of the
        // duration).
        assertEquals(duration / 2.0, player.currentPositionMs.toDouble(), duration * 0.15)
    }

    @Test
    fun canceledDragOnTheTimeBarDoesNotSeek() {
        start()
        view<ImageView>(R.id.play_pause).performClick()
        AtvTestStream.idleUntil { !player.isPlayingState.value }
        // Starting from 0 means any seek toward the middle would show up as a position of 300 ms
        // or more.
        player.seekTo(0)
        val timeBar = view<View>(R.id.time_bar)
        AtvTestStream.idleUntil { timeBar.width > 0 && player.exoPlayer.duration > 0 }

        val y = timeBar.height / 2f
        val now = SystemClock.uptimeMillis()
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 1f, MotionEvent.ACTION_MOVE to timeBar.width / 2f, MotionEvent.ACTION_CANCEL to timeBar.width / 2f)) {
            timeBar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
        }
        // Runs anything the cancel posted to the main looper before the position is read.
        shadowOf(Looper.getMainLooper()).idle()

        // The position stays near the start, far from the middle the drag reached, so the cancel
        // did not seek.
        assertTrue(player.currentPositionMs < 300)
    }

    @Test
    fun controlsFollowThePlayerAfterTheScreenComesBack() {
        start()
        // The screen goes through a full stop and restart while the same player keeps running.
        controller.pause().stop().restart().resume()

        // The pause is made on the player and not on the button, so only the restarted controls'
        // observation of the player can clear the button.
        player.setPlayWhenReady(false)
        AtvTestStream.idleUntil { !player.isPlayingState.value }
        // Waits up to 5 s instead of the default 30 s.
        AtvTestStream.idleUntil(5_000) { !view<ImageView>(R.id.play_pause).isActivated }
    }

    @Test
    fun dialogsOfAPlayerThatIsGoneCloseQuietly() {
        start()
        // Each dialog is created for the id "gone", which no registered player has.
        for (dialog in listOf(
            MainMenuDialogFragment.create("gone"), AudioTrackSelectorDialogFragment.newInstance("gone"),
            VideoTrackSelectorDialogFragment.newInstance("gone"), PlaybackSpeedSelectorDialogFragment.newInstance("gone"),
            SimpleCameraSelectorDialogFragment.newInstance("gone"), ExtCameraSelectorFragment.create("gone"),
        )) {
            dialog.show(fragment)
            shadowOf(Looper.getMainLooper()).idle()
            // Each dialog removes itself once it is shown, without throwing.
            assertFalse(dialog.isAdded)
        }
    }

    @Test
    fun audioTrackChosenInItsDialogPlaysFromTheStreamOfThatTrack() {
        // Each extra entry is written as name|value, so this media item has two audio tracks to
        // choose from.
        start(PlayerExampleActivity.newIntent(RuntimeEnvironment.getApplication(), "$baseUrl/master.m3u8", "Match")
            .putStringArrayListExtra(PlayerExampleActivity.EXTRA_AUDIO_TRACKS, arrayListOf("Русский|ru", "English|en")))
        // The media item's first track plays first: its value is put into the stream's address.
        assertEquals("ru", player.exoPlayer.currentMediaItem!!.localConfiguration!!.uri.getQueryParameter("audio"))
        AtvTestStream.idleUntil { player.subtitleAvailabilityState.value == Availability.AVAILABLE }
        assertEquals(PlayerControls.IconButtonState.AVAILABLE, view<PlayerControls>(R.id.player_controls).audioButtonState)

        view<View>(R.id.audio).performClick()
        val dialog = dialogIn<AudioTrackSelectorDialogFragment>(fragment)
        // Choosing a track reloads the stream with that track's value in the audio parameter.
        // Playback must then resume.
        row(dialog, "English").performClick()

        AtvTestStream.idleUntil { player.exoPlayer.currentMediaItem!!.localConfiguration!!.uri.getQueryParameter("audio") == "en" }
        AtvTestStream.idleUntil { player.isPlayingState.value }
        // first() on the flow reads its current value once, blocking the test thread.
        assertEquals("English", (runBlocking { player.selectedAudioFlow.first() } as ExternalTrack).name)
    }

    @Test
    fun qualityChosenInTheMenuLimitsTheVideoToThatVariant() {
        start()
        // Waits until both variants of the stream are listed as video tracks.
        AtvTestStream.idleUntil { runBlocking { player.videoTracksFlow.first() }.size == 2 }

        view<View>(R.id.video_quality).performClick()
        val menu = dialogIn<MainMenuDialogFragment>(fragment)
        // The quality row of the main menu opens the variant dialog as a child of the menu, not of
        // the player fragment.
        row(menu, "Качество").performClick()
        val qualities = dialogIn<VideoTrackSelectorDialogFragment>(menu)
        row(qualities, "High").performClick()

        val parameters = player.exoPlayer.trackSelectionParameters
        // The same limits are expected when the TV player chooses High in AtvPlayerPlaybackTest.
        assertEquals(192, parameters.maxVideoWidth)
        assertEquals(108, parameters.minVideoHeight)
        val selected = runBlocking { player.videoTrackFlow.first() } as ExoTrack
        assertEquals("High", selected.label)
        // An override for the chosen track's group is set as well as the size limits.
        assertNotNull(parameters.overrides[selected.mediaTrackGroup])
        // The quality button shows the chosen variant's quality (108 lines: low).
        AtvTestStream.idleUntil {
            shadowOf(view<ImageView>(R.id.video_quality).drawable).createdFromResId == R.drawable.player_sdk_phone_quality_low
        }
    }

    @Test
    fun leftWhilePlayingThePlayerServiceShowsItsNotification() {
        start()
        // Leaving the screen while playing starts PlayerService; the player's isProcessing flag is
        // waited on as the sign that this happened.
        controller.pause().stop()
        AtvTestStream.idleUntil { player.isProcessing }

        // Robolectric only records started services, so the service is built by hand from the
        // recorded intent.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(PlayerService::class.java.name, started.component!!.className)
        // Runs onCreate and then onStartCommand with flags 0 and start id 1.
        val service = Robolectric.buildService(PlayerService::class.java, started).create().startCommand(0, 1).get()
        AtvTestStream.idleUntil { shadowOf(service).lastForegroundNotification != null }
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals("Match", notification.extras.getString(Notification.EXTRA_TITLE))
        // The actions come in a fixed order, so the pause action is index 1 below.
        assertEquals(listOf("Закрыть", "Пауза"), notification.actions.map { it.title.toString() })
        assertTrue(player.isPlayingState.value)

        // Its pause action pauses the player, and the notification then offers play.
        notification.actions[1].actionIntent.send()
        // After the pause, the notification is rebuilt and must offer the play action instead.
        AtvTestStream.idleUntil { !player.isPlayingState.value }
        AtvTestStream.idleUntil { shadowOf(service).lastForegroundNotification.actions.any { it.title == "Смотреть" } }

        // Back on the screen the service goes away.
        controller.restart().resume()
        // Back on the screen, processing ends. The following idle lets the service stop itself.
        AtvTestStream.idleUntil { !player.isProcessing }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun endedInTheBackgroundTheNotificationReplays() {
        // With loop = false the stream ends and the player reaches StoppedState.
        start(loop = false)
        controller.pause().stop()
        AtvTestStream.idleUntil { player.isProcessing }
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        val service = Robolectric.buildService(PlayerService::class.java, started).create().startCommand(0, 1).get()
        AtvTestStream.idleUntil { player.playerStateState.value == StoppedState }

        // The replay action appears only once the media has ended.
        AtvTestStream.idleUntil { shadowOf(service).lastForegroundNotification?.actions?.any { it.title == "Смотреть снова" } == true }
        shadowOf(service).lastForegroundNotification.actions.first { it.title == "Смотреть снова" }.actionIntent.send()
        AtvTestStream.idleUntil { player.isPlayingState.value }
        // Replay starts over: the position is within the first second of the 2 s stream.
        assertTrue(player.currentPositionMs < 1_000)
    }

    @Test
    fun pictureInPictureButtonOpensTheWindowWithThePlayer() {
        // The PiP button works only when the device reports the feature, so the feature is set
        // before the screen starts.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        start()

        view<View>(R.id.pip).performClick()
        // The click starts PipActivity. Robolectric records the intent, and the window is built
        // from it.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(PipActivity::class.java.name, intent.component!!.className)
        val pip = Robolectric.buildActivity(PipActivity::class.java, intent).setup()

        assertTrue(pip.get().isInPictureInPictureMode)
        // While the window shows the video, the screen's player view is detached, and a message is
        // shown in the video's place.
        assertTrue(player.overlayVisibleState.value)
        AtvTestStream.idleUntil { view<TextView>(R.id.message_view).visibility == View.VISIBLE }
        assertEquals("Видео воспроизводится в окне", view<TextView>(R.id.message_view).text.toString())
        assertNull(view<StyledPlayerView>(R.id.player_view).player)
        assertTrue(player.isPlayingState.value)

        // The window's play/pause action pauses the player.
        RuntimeEnvironment.getApplication().sendBroadcast(Intent("pipPlayerControl").putExtra("controlType", 1))
        // The broadcast with controlType 1 is the window's play/pause control.
        AtvTestStream.idleUntil { !player.isPlayingState.value }

        // Closing the window gives the video back to the screen.
        pip.pause().stop().destroy()
        // Once the window is destroyed, the screen's view is given the same ExoPlayer back.
        AtvTestStream.idleUntil { view<StyledPlayerView>(R.id.player_view).player === player.exoPlayer }
        assertFalse(player.overlayVisibleState.value)
    }

    @Test
    fun recreatedScreenKeepsItsPlayerAndReleasesItWhenFinished() {
        start()
        val first = player
        // A configuration change the manifest leaves to the system (not a rotation) recreates the screen.
        controller.recreate()
        // The same player instance survives recreation and is still set to play.
        assertSame(first, player)
        assertTrue(player.isPlayWhenReady)

        // finish() before destroy makes the exit final rather than a recreation, so the player is
        // released and removed from the registry. The removal can take several looper turns, hence
        // the wait.
        activity.finish()
        controller.pause().stop().destroy()
        AtvTestStream.idleUntil { PlayerRegistry.findPlayer(first.playerId) == null }
    }

    @Test
    fun missingStreamEndsInTheErrorState() {
        // start() is not used here because it waits for a ready state that a missing stream never
        // reaches.
        controller = Robolectric.buildActivity(
            PlayerExampleActivity::class.java,
            PlayerExampleActivity.newIntent(RuntimeEnvironment.getApplication(), "$baseUrl/missing.m3u8"),
        ).setup()
        // Waits for both the error state and the message view to be shown.
        AtvTestStream.idleUntil { player.playerStateState.value is ErrorState && view<TextView>(R.id.message_view).isShown }

        // The error held in the state is the same object the separate error flow reports.
        assertSame(player.playerErrorState.value, (player.playerStateState.value as ErrorState).error)
        assertFalse(player.isPlayingState.value)
        // The screen shows the error's message in the video's place, and its controls: play tries again.
        assertEquals(player.playerErrorState.value!!.message, view<TextView>(R.id.message_view).text.toString())
        assertEquals(View.INVISIBLE, view<StyledPlayerView>(R.id.player_view).visibility)
        assertTrue(view<PlayerControls>(R.id.player_controls).isControlsVisible)
        view<ImageView>(R.id.play_pause).performClick()
        // Play in the error state retries: the player is back in buffering right after the click.
        assertEquals(STATE_BUFFERING, player.exoPlayer.playbackState)
    }
}
