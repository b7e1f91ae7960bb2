/*
 * Shows a registered player's video in a picture-in-picture window and keeps the window's actions
 * in step with the player. onCreate finds the player by id, enters picture-in-picture, marks the
 * player's overlay visible and collects the actions flow into the window's params. Leaving
 * picture-in-picture finishes the activity, and onDestroy undoes each step.
 */
package ru.vellanix.playersdk.pip

import android.app.Activity
import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.util.Rational
import com.google.android.exoplayer2.ui.StyledPlayerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import nskobfuscated.player.PlayerRegistry
import ru.vellanix.playersdk.Player

/**
 * The picture-in-picture window of a player: it shows the player's video, offers the
 * picture-in-picture actions of [PipActionsHelper] and closes when the window does.
 */
class PipActivity : Activity() {

    /**
     * Runs on the main thread and is cancelled in onDestroy, which stops the actions collection.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate)
    private var player: Player? = null
    private var actionsHelper: PipActionsHelper? = null
    private var playerView: StyledPlayerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra, or a player no longer in the registry, closes the window at once.
        val player = intent.getStringExtra(EXTRA_PLAYER_ID)?.let { PlayerRegistry.findPlayer(it) }
        if (player == null) {
            finish()
            return
        }
        this.player = player
        playerView = StyledPlayerView(this).also {
            // The player view's own controller stays hidden; control in the window is through the
            // picture-in-picture actions.
            it.useController = false
            it.player = player.exoPlayer
            setContentView(it)
        }
        // The builder is kept and reused, so each actions update still carries the 16:9 ratio and
        // the source hint.
        val builder = PictureInPictureParams.Builder().setAspectRatio(Rational(16, 9))
        @Suppress("DEPRECATION")
        intent.getParcelableExtra<Rect>(EXTRA_SOURCE_RECT)?.let { builder.setSourceRectHint(it) }
        // If the system refuses picture-in-picture, the activity finishes before marking the
        // overlay or registering the receiver.
        if (!enterPictureInPictureMode(builder.build())) {
            finish()
            return
        }
        player.setOverlayVisible(true)
        val helper = PipActionsHelper(this, player).also { actionsHelper = it }
        helper.registerControlReceiver()
        scope.launch {
            helper.getActionsFlow().collect { setPictureInPictureParams(builder.setActions(it).build()) }
        }
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // Leaving picture-in-picture, whether the window is expanded or dismissed, finishes the
        // activity.
        if (!isInPictureInPictureMode) finish()
    }

    override fun onDestroy() {
        // onDestroy also runs after an early finish, so the fields may still be null here.
        scope.cancel()
        actionsHelper?.unregisterControlReceiver()
        playerView?.player = null
        player?.setOverlayVisible(false)
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_PLAYER_ID = "playerId"
        private const val EXTRA_SOURCE_RECT = "sourceRect"

        /** Opens the window of the player [playerId], growing from [sourceRect] on the screen. */
        fun newIntent(context: Context, playerId: String, sourceRect: Rect?): Intent =
            Intent(context, PipActivity::class.java)
                .putExtra(EXTRA_PLAYER_ID, playerId)
                .putExtra(EXTRA_SOURCE_RECT, sourceRect)
    }
}
