/*
 * Holds the camera-selection availability that subclasses set, mirrors each change into a
 * StateFlow for internal observers, and leaves the handling of access requests to subclasses.
 */
package ru.vellanix.playersdk.atv

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

abstract class CameraSelectionPolicy {

    private var _cameraSelectionAvailability: Availability = Availability.AVAILABLE

    var cameraSelectionAvailability: Availability
        get() = _cameraSelectionAvailability
        set(value) {
            // Repeated assignments return early, so the flow only sees real changes.
            if (_cameraSelectionAvailability == value) {
                return
            }
            _cameraSelectionAvailability = value
            _cameraSelectionAvailabilityFlow.value = value
        }

    /**
     * The backing field is declared earlier and is already AVAILABLE here, so the flow starts from
     * that value.
     */
    private val _cameraSelectionAvailabilityFlow = MutableStateFlow(_cameraSelectionAvailability)
    internal val cameraSelectionAvailabilityFlow: StateFlow<Availability> = _cameraSelectionAvailabilityFlow

    /**
     * Access to camera selection was requested.
     */
    abstract fun onAccessToCameraSelectionRequested()
}
