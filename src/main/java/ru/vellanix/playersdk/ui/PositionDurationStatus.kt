/*
 * Polls the player every 500 ms while the scope is active and pushes position, duration, live
 * position and stream status into the controls. Live and DVR streams pass the window start, so
 * position shows as date-time; VOD passes the unset marker.
 */
package ru.vellanix.playersdk.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import ru.vellanix.playersdk.Player
import ru.vellanix.playersdk.StreamType
import ru.vellanix.playersdk.widget.playercontrols.PlayerControls
import nskobfuscated.binding.PlayerBinding

// Marker for an unknown time value
private const val TIME_UNSET = Long.MIN_VALUE + 1

internal suspend fun CoroutineScope.subscribePositionDurationStreamStatus(
    holder: PlayerBinding,
    player: Player,
    fragment: PlayerFragment
) {
    val controls = holder.controls
    // Cancelling the scope ends the loop at this check or inside the delay.
    while (isActive) {
        val streamType = player.streamType
        val dvrStart =
            if (streamType == StreamType.LIVE_DVR || streamType == StreamType.LIVE_ON_AIR) player.windowStartPosition else TIME_UNSET
        controls.setShowPositionAsDateTime(dvrStart != TIME_UNSET)
        controls.updatePosition(player.currentPositionMs, dvrStart)
        val duration = player.liveEndPosition
        controls.durationMs = duration
        // Shown only for VOD with a positive duration, so zero or negative values keep it hidden.
        controls.durationVisible = duration > 0 && streamType == StreamType.VOD
        controls.livePositionMs = if (streamType == StreamType.VOD) 0 else player.duration
        controls.streamStatus = when (streamType) {
            StreamType.LIVE_DVR -> PlayerControls.StreamStatus.LIVE_DVR
            StreamType.LIVE_ON_AIR -> PlayerControls.StreamStatus.LIVE_ON_AIR
            // A stream type that is not yet known (null) is shown as VOD.
            StreamType.VOD, null -> PlayerControls.StreamStatus.VOD
        }
        delay(500)
    }
}
