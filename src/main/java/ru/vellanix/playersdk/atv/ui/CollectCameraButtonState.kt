/*
 * Collects the flow into a CameraButtonStateCollector for the fragment, suspending until the flow
 * completes or is cancelled.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.Flow
import ru.vellanix.playersdk.atv.Availability

internal suspend fun Flow<Availability>.collectCameraButtonState(fragment: PlayerFragment) =
    collect(CameraButtonStateCollector(fragment))
