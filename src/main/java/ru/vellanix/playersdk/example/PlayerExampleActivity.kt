package ru.vellanix.playersdk.example

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import nskobfuscated.player.MediaStart
import nskobfuscated.player.PlayerMedia
import nskobfuscated.player.PlayerRegistry
import ru.vellanix.playersdk.MediaType
import ru.vellanix.playersdk.Player
import ru.vellanix.playersdk.PlayerLifecycleHelper
import ru.vellanix.playersdk.TrackInfoGroup
import ru.vellanix.playersdk.ui.PlayerFragment

/**
 * The phone player SDK's example (README): a screen that makes a player through [PlayerRegistry],
 * plays an HLS address on it and shows it in [PlayerFragment], or shows a player made before.
 * Left while the video plays, the player goes on in the background with the player service's
 * notification, as the phone app's embedded player does.
 */
class PlayerExampleActivity : AppCompatActivity() {

    lateinit var player: Player
        private set
    private lateinit var lifecycleHelper: PlayerLifecycleHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a configuration change the screen goes on with the player and the hold on it.
        @Suppress("DEPRECATION")
        val retained = lastCustomNonConfigurationInstance as? Pair<*, *>
        player = retained?.first as? Player
            ?: intent.getStringExtra(EXTRA_PLAYER_ID)?.let { PlayerRegistry.findPlayer(it) } ?: createPlayer()
        lifecycleHelper = retained?.second as? PlayerLifecycleHelper ?: PlayerLifecycleHelper(player)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, PlayerFragment()).commitNow()
        }
        (supportFragmentManager.findFragmentById(android.R.id.content) as PlayerFragment).setPlayer(player)
    }

    private fun createPlayer(): Player {
        val audioTracks = intent.getStringArrayListExtra(EXTRA_AUDIO_TRACKS)?.map {
            TrackInfoGroup.Entry(it.substringBefore('|'), it.substringAfter('|'))
        }
        return PlayerRegistry.createPlayer(this).apply {
            setMediaItemAndPlay(
                PlayerMedia(
                    path = requireNotNull(intent.getStringExtra(EXTRA_URL)) { "no url to play" },
                    type = MediaType.HLS,
                    title = intent.getStringExtra(EXTRA_TITLE),
                    audioTracks = audioTracks?.let { TrackInfoGroup(AUDIO_PARAMETER, it) },
                ),
                MediaStart(playWhenReady = true),
            )
        }
    }

    override fun onStart() {
        super.onStart()
        lifecycleHelper.setActive(true)
        player.isProcessing = false
    }

    override fun onStop() {
        lifecycleHelper.setActive(false)
        // Leaving the screen while the video plays keeps it playing in the background.
        player.isProcessing = !isFinishing && player.isPlayWhenReady && !player.overlayVisibleState.value
        if (!player.isProcessing && !player.overlayVisibleState.value) player.setPlayWhenReady(false)
        super.onStop()
    }

    @Deprecated("Deprecated in Java")
    override fun onRetainCustomNonConfigurationInstance(): Any? = player to lifecycleHelper

    override fun onDestroy() {
        if (isFinishing) lifecycleHelper.playerMayBeReleased()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_URL = "url"
        const val EXTRA_TITLE = "title"
        const val EXTRA_PLAYER_ID = "playerId"

        /** External audio tracks, each "name|value" of the address's [AUDIO_PARAMETER] parameter. */
        const val EXTRA_AUDIO_TRACKS = "audioTracks"
        const val AUDIO_PARAMETER = "audio"

        fun newIntent(context: Context, url: String, title: String? = null): Intent =
            Intent(context, PlayerExampleActivity::class.java).putExtra(EXTRA_URL, url).putExtra(EXTRA_TITLE, title)
    }
}
