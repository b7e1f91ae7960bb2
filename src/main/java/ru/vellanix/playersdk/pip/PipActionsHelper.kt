/*
 * Builds Picture-in-Picture control buttons for a Player and routes their taps back to it. Each
 * button is a RemoteAction whose PendingIntent broadcasts a fixed action string with an int
 * control type. A receiver registered on the activity turns that int into a player call. A flow
 * watches the player's state flows and rebuilds the button list on every change, reading current
 * values and the activity's PiP slot limit. The receiver must be registered before taps can arrive
 * and unregistered once.
 */
package ru.vellanix.playersdk.pip

import android.annotation.SuppressLint
import android.app.Activity
import android.app.PendingIntent
import android.app.RemoteAction
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Icon
import android.os.Build

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

import nskobfuscated.player.ErrorState as ClearableState
import nskobfuscated.player.ReadyState as ControllableState
import nskobfuscated.player.DrawableResources as DrawableIds
import nskobfuscated.player.ConnectingState as InteractiveState
import nskobfuscated.player.StringResources as StringIds

import ru.vellanix.playersdk.Player

/**
 * All actions are created eagerly at construction, so the activity must already be able to resolve
 * string resources.
 */
internal class PipActionsHelper(
    private val activity: Activity,
    private val player: Player,
) {
    companion object {
        private const val CONTROL_TYPE_UNKNOWN = 0
        private const val CONTROL_TYPE_PLAY_PAUSE = 1
        private const val CONTROL_TYPE_STOP = 6
        private const val CONTROL_TYPE_BACKWARD = 5
        private const val CONTROL_TYPE_FORWARD = 4
        private const val CONTROL_TYPE_PREVIOUS_TRACK = 3
        private const val CONTROL_TYPE_NEXT_TRACK = 2

        /**
         * Each control gets its own request code because PendingIntent identity ignores extras,
         * and with FLAG_UPDATE_CURRENT a shared code would overwrite one control's extra with
         * another's.
         */
        private const val REQUEST_PLAY_PAUSE = 100
        private const val REQUEST_SKIP_NEXT = 105
        private const val REQUEST_SKIP_PREVIOUS = 104
        private const val REQUEST_FAST_FORWARD = 106
        private const val REQUEST_FAST_BACKWARD = 107
        private const val REQUEST_CLEAR = 108

        private const val ACTION_PIP_PLAYER_CONTROL = "pipPlayerControl"
        private const val EXTRA_CONTROL_TYPE = "controlType"
    }

    /**
     * Enabled and disabled variants are prebuilt once and only picked between later; stop has no
     * disabled form because it is only shown while the state is a ClearableState.
     */
    private val playAction: RemoteAction =
        createAction(DrawableIds.play, StringIds.play, REQUEST_PLAY_PAUSE, CONTROL_TYPE_PLAY_PAUSE, true)
    private val disabledPlayAction: RemoteAction =
        createAction(DrawableIds.play, StringIds.play, REQUEST_PLAY_PAUSE, CONTROL_TYPE_PLAY_PAUSE, false)
    private val pauseAction: RemoteAction =
        createAction(DrawableIds.pause, StringIds.pause, REQUEST_PLAY_PAUSE, CONTROL_TYPE_PLAY_PAUSE, true)
    private val nextAction: RemoteAction =
        createAction(DrawableIds.next, StringIds.next, REQUEST_SKIP_NEXT, CONTROL_TYPE_NEXT_TRACK, true)
    private val disabledNextAction: RemoteAction =
        createAction(DrawableIds.next, StringIds.next, REQUEST_SKIP_NEXT, CONTROL_TYPE_NEXT_TRACK, false)
    private val previousAction: RemoteAction =
        createAction(DrawableIds.previous, StringIds.previous, REQUEST_SKIP_PREVIOUS, CONTROL_TYPE_PREVIOUS_TRACK, true)
    private val disabledPreviousAction: RemoteAction =
        createAction(DrawableIds.previous, StringIds.previous, REQUEST_SKIP_PREVIOUS, CONTROL_TYPE_PREVIOUS_TRACK, false)
    private val seekForwardAction: RemoteAction =
        createAction(DrawableIds.seekForward, StringIds.seekForward, REQUEST_FAST_FORWARD, CONTROL_TYPE_FORWARD, true)
    private val disabledSeekForwardAction: RemoteAction =
        createAction(DrawableIds.seekForward, StringIds.seekForward, REQUEST_FAST_FORWARD, CONTROL_TYPE_FORWARD, false)
    private val seekBackAction: RemoteAction =
        createAction(DrawableIds.seekBack, StringIds.seekBack, REQUEST_FAST_BACKWARD, CONTROL_TYPE_BACKWARD, true)
    private val disabledSeekBackAction: RemoteAction =
        createAction(DrawableIds.seekBack, StringIds.seekBack, REQUEST_FAST_BACKWARD, CONTROL_TYPE_BACKWARD, false)
    private val stopAction: RemoteAction =
        createAction(DrawableIds.stop, StringIds.stop, REQUEST_CLEAR, CONTROL_TYPE_STOP, true)

    private val controlReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null) return
            if (ACTION_PIP_PLAYER_CONTROL != intent.action) return
            // A missing extra falls back to CONTROL_TYPE_UNKNOWN, which matches no branch, so the
            // broadcast is ignored.
            when (intent.getIntExtra(EXTRA_CONTROL_TYPE, CONTROL_TYPE_UNKNOWN)) {
                CONTROL_TYPE_PLAY_PAUSE -> player.togglePlayback()
                // Seeking goes straight to the underlying ExoPlayer, while the other controls use
                // Player's own methods.
                CONTROL_TYPE_BACKWARD -> player.exoPlayer.seekBack()
                CONTROL_TYPE_FORWARD -> player.exoPlayer.seekForward()
                CONTROL_TYPE_PREVIOUS_TRACK -> player.skipToPrevious()
                CONTROL_TYPE_NEXT_TRACK -> player.skipToNext()
                CONTROL_TYPE_STOP -> player.clearVideo()
            }
        }
    }

    // Rebuilds the action list whenever any of the player states it depends on changes
    private val actionsList: Flow<List<RemoteAction>> = run {
        // The typed combine overloads take at most five flows, so the two skip flags are merged
        // first to fit the outer combine.
        val prevNext = combine(player.playPrevAllowedState, player.playNextAllowedState) { _, _ -> }
        // Emitted values are discarded; buildActions reads each state's current value itself, and
        // nothing is emitted until every source has produced a value.
        combine(
            player.playerStateState,
            player.isPlayingState,
            player.fastForwardAllowedState,
            player.rewindAllowedState,
            prevNext
        ) { _, _, _, _, _ -> }.map { buildActions() }
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    fun registerControlReceiver() {
        val filter = IntentFilter(ACTION_PIP_PLAYER_CONTROL)
        // From API 33 registering a runtime receiver requires an explicit export flag; older
        // versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(controlReceiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            activity.registerReceiver(controlReceiver, filter)
        }
    }

    fun unregisterControlReceiver() {
        // Calling this without a prior registerControlReceiver makes Android throw
        // IllegalArgumentException.
        activity.unregisterReceiver(controlReceiver)
    }

    fun getActionsFlow(): Flow<List<RemoteAction>> {
        return actionsList
    }

    private fun buildActions(): List<RemoteAction> {
        val state = player.playerStateState.value
        // Only a state equal to ControllableState or InteractiveState, or any ClearableState, gets
        // live controls; every other state shows a single disabled play button.
        if ((state != ControllableState && state != InteractiveState) && (state !is ClearableState)) {
            return listOf(disabledPlayAction)
        }
        val play = when {
            // A ClearableState turns the central button into stop, which clears the video instead
            // of toggling playback.
            state is ClearableState -> stopAction
            player.isPlayingState.value -> pauseAction
            else -> playAction
        }

        val maxNumActions = activity.maxNumPictureInPictureActions
        // With one slot or fewer only the central button fits.
        if (maxNumActions <= 1) {
            return listOf(play)
        }

        val actions = ArrayList<RemoteAction>(maxNumActions)

        val canJumpToPrev = player.playPrevAllowedState.value
        val canJumpToNext = player.playNextAllowedState.value
        // With few slots available, these actions give way to the prev/next ones
        val showRewindActions = !(canJumpToPrev || canJumpToNext) || maxNumActions > 4
        // For example, with 3 slots and previous allowed this yields previous, play, disabled
        // next; with 5 slots it yields previous, back, play, forward, next.
        if (canJumpToPrev || canJumpToNext) {
            actions.add(
                if (canJumpToPrev) previousAction
                else disabledPreviousAction
            )
        }
        // Seek buttons flank the central button, keeping the order previous, back, play, forward,
        // next.
        if (showRewindActions) {
            actions.add(
                if (player.rewindAllowedState.value) seekBackAction
                else disabledSeekBackAction
            )
        }
        actions.add(play)
        if (showRewindActions) {
            actions.add(
                if (player.fastForwardAllowedState.value) seekForwardAction
                else disabledSeekForwardAction
            )
        }
        if (canJumpToPrev || canJumpToNext) {
            actions.add(
                if (canJumpToNext) nextAction
                else disabledNextAction
            )
        }

        return actions
    }

    private fun createAction(iconResId: Int, labelResId: Int, requestCode: Int, controlType: Int, isActive: Boolean): RemoteAction {
        var label = activity.getString(labelResId)
        // The disabled label differs from the enabled one by a trailing space.
        if (!isActive) {
            label = "$label "
        }
        // Enabled and disabled variants share request code and intent, so both resolve to the same
        // PendingIntent; FLAG_IMMUTABLE stops the extras being altered by senders.
        val pendingIntent = PendingIntent.getBroadcast(
            activity.applicationContext, requestCode, Intent(ACTION_PIP_PLAYER_CONTROL)
                .putExtra(EXTRA_CONTROL_TYPE, controlType),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        return RemoteAction(
            Icon.createWithResource(activity.applicationContext, iconResId),
            label, label, pendingIntent
        ).apply {
            // A disabled RemoteAction is still shown but cannot be tapped.
            isEnabled = isActive
        }
    }
}
