/*
 * Feeds each availability value to the fragment's camera button and suspends until the flow ends.
 */
package ru.vellanix.playersdk.ui

import kotlinx.coroutines.flow.Flow
import ru.vellanix.playersdk.policies.Availability

internal suspend fun Flow<Availability>.collectCameraState(fragment: PlayerFragment) {
    collect(CameraStateCollector(fragment))
}
