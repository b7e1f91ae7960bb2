/*
 * Polls the view model every POSITION_AND_DURATION_UPDATE_INTERVAL_MS and copies position,
 * duration, playable duration and stream status into the player controls. The stream type is read
 * first on each pass, and the visibility flags and status are derived from it. The loop ends only
 * when the calling scope is cancelled.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import ru.vellanix.playersdk.atv.StreamType
import ru.vellanix.playersdk.atv.databinding.PlayerSdkFragmentPlayerBinding
import ru.vellanix.playersdk.atv.widget.playercontrols.PlayerControls

internal suspend fun CoroutineScope.subscribePositionDurationStreamStatus(
    ui: PlayerSdkFragmentPlayerBinding,
    viewModel: PlayerViewModel,
    fragment: PlayerFragment
) {
    val controls = ui.playerControls
    // isActive is checked before each pass, and cancellation during delay also ends the loop by
    // throwing.
    while (this.isActive) {
        val streamType = viewModel.getStreamType()
        // UNKNOWN_TIME marks an unset time
        val zeroPositionUnixtimeMs =
            if ((streamType == StreamType.LIVE_DVR || streamType == StreamType.LIVE_ON_AIR)) {
                viewModel.getZeroPositionUnixtimeMs()
            } else PlayerViewModel.UNKNOWN_TIME
        // Date-time display turns on only for live streams that report a known zero-position time.
        controls.showPositionAsDateTime = zeroPositionUnixtimeMs != PlayerViewModel.UNKNOWN_TIME
        // The zero-position time is read again here for every stream type, not taken from the
        // filtered value above.
        controls.setPosition(viewModel.getPositionMs(), viewModel.getZeroPositionUnixtimeMs())
        val durationMs = viewModel.getDurationMs()
        controls.durationMs = durationMs
        // Duration is shown only for VOD with a positive length. For example, 0 ms hides it.
        controls.durationVisible = durationMs > 0 && streamType == StreamType.VOD
        // For VOD the live position is zeroed, and live streams take the playable duration.
        controls.livePositionMs = if (streamType == StreamType.VOD) 0 else viewModel.getPlayableDurationMs()
        val streamStatus = when (streamType) {
            StreamType.LIVE_ON_AIR -> PlayerControls.StreamStatus.LIVE_ON_AIR
            StreamType.VOD -> PlayerControls.StreamStatus.VOD
            StreamType.LIVE_DVR -> PlayerControls.StreamStatus.LIVE_DVR
            // A null stream type is shown as VOD.
            null -> PlayerControls.StreamStatus.VOD
        }
        controls.streamStatus = streamStatus
        delay(POSITION_AND_DURATION_UPDATE_INTERVAL_MS)
    }

}
