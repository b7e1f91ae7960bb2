/*
 * Turns each signal from the view model into one action on the fragment. Depending on the signal,
 * it toggles controls through its controls helper, opens screens through its router, or changes
 * the camera selector, moment focus or highlight. Unlike UiStateCollector, it cancels nothing
 * before acting, so each signal's effect adds to whatever the current state set up.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.FlowCollector

internal class ViewModelSignalCollector(private val fragment: PlayerFragment) : FlowCollector<PlayerVMSignal> {

    override suspend fun emit(value: PlayerVMSignal) {
        when (value) {
            // The IfAllowed variants leave the decision whether controls may change to the helper.
            PlayerVMSignal.ShowControlsIfAllowed -> {
                fragment.playersControlsHelper.showPlayerControlsIfAllowed()
            }

            PlayerVMSignal.HideControlsIfAllowed -> {
                fragment.playersControlsHelper.hidePlayerControlsIfAllowed()
            }

            // Router calls are made without any check in this collector.
            PlayerVMSignal.ShowVideoTrackNSpeedSelector -> {
                fragment.router.showVideoTrackNSpeedSelector()
            }

            PlayerVMSignal.ShowAudioTrackSelector -> {
                fragment.router.showAudioTrackSelector()
            }

            PlayerVMSignal.ShowCameraSelector -> {
                fragment.showCameraSelectorAndRequestFocus()
            }

            PlayerVMSignal.HideCameraSelector -> {
                // Hiding acts on the controls directly, while showing goes through the fragment so
                // it can also request focus.
                fragment.ui.playerControls.setCameraSelectorVisible(false)
            }

            PlayerVMSignal.RequestNearestMomentFocus -> {
                fragment.requestNearestMomentFocus()
            }

            PlayerVMSignal.HightlightSelectedMoment -> {
                // Always passes true, so no signal handled here clears the highlight.
                fragment.ui.playerControls.setSelectedMomentHighlighted(true)
            }

            PlayerVMSignal.ShowMoments -> {
                // Shows the controls and moves focus to the moments block in one fragment call.
                fragment.showControlsAndRequestMomentsBlockFocus()
            }

            PlayerVMSignal.ShowAdditionalContent -> {
                fragment.router.showAdditionalContent()
            }

            PlayerVMSignal.ShowSimilarContent -> {
                fragment.router.showSimilarContent()
            }

            PlayerVMSignal.ShowGameStatistics -> {
                fragment.router.showGameStatistics()
            }

            PlayerVMSignal.ShowTvGuide -> {
                fragment.router.showTvGuide()
            }
        }
    }
}
