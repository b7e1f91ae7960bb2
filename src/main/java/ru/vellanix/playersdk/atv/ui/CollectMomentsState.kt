/*
 * Sets the moments button and selector on the controls for each availability; while moments exist,
 * the selector's visibility follows the view model flag.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import ru.vellanix.playersdk.atv.Availability
import ru.vellanix.playersdk.atv.databinding.PlayerSdkFragmentPlayerBinding

internal suspend fun Flow<Availability>.collectMomentsState(
    ui: PlayerSdkFragmentPlayerBinding,
    viewModel: PlayerViewModel
) {
    collectLatest { availability ->
        ui.playerControls.setMomentsVisibilityButtonVisible(availability != Availability.NOT_AVAILABLE)
        // When an access request is needed, the button stays visible but selection is disabled.
        ui.playerControls.setMomentSelectionDisabled(availability == Availability.ACCESS_REQUEST_NEEDED)

        // With no moments, the selector is forced hidden and the view model flag is not followed.
        if (availability == Availability.NOT_AVAILABLE) {
            ui.playerControls.setMomentSelectorVisible(false)
            return@collectLatest
        }

        // StateFlow collection never completes; it is cancelled when a new availability arrives
        viewModel.isMomentSelectorNotHidden.collect(MomentSelectorVisibilityCollector(ui))
    }
}
