/*
 * Holds whether moment selection is available and mirrors each change into a StateFlow for
 * internal observers. Setting an equal value does nothing. Subclasses implement
 * onAccessToMomentSelectionRequested.
 */
package ru.vellanix.playersdk.atv

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

public abstract class MomentSelectionPolicy {

    private val _momentSelectionAvailabilityFlow = MutableStateFlow(Availability.AVAILABLE)
    public var momentSelectionAvailability: Availability = Availability.AVAILABLE
        set(value) {
            if (value == field) {
                return
            }
            field = value
            _momentSelectionAvailabilityFlow.value = value
        }

    internal val momentSelectionAvailabilityFlow: StateFlow<Availability>
        get() = _momentSelectionAvailabilityFlow

    public abstract fun onAccessToMomentSelectionRequested()
}
