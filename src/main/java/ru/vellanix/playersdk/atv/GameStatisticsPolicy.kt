package ru.vellanix.playersdk.atv

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Game statistics policy for the Player SDK, implemented by the client app.
 * Changes of [gameStatisticsAvailability] are published to the SDK through a state flow.
 */
public abstract class GameStatisticsPolicy {

    public var gameStatisticsAvailability: Availability = Availability.AVAILABLE

        set(value) {
            // Skipping equal values keeps the setter from republishing; StateFlow also drops equal
            // values.
            if (value == field) return
            field = value
            _gameStatisticsAvailabilityFlow.value = value
        }

    /**
     * Seeded from the property's initial value, so collectors start with AVAILABLE before any
     * change.
     */
    private val _gameStatisticsAvailabilityFlow = MutableStateFlow(gameStatisticsAvailability)

    /**
     * Invoked when access to the game statistics is requested.
     */
    public abstract fun onAccessToGameStatisticsRequested()

    /**
     * Read-only view for the SDK; only the setter above writes it.
     */
    internal val gameStatisticsAvailabilityFlow: StateFlow<Availability> = _gameStatisticsAvailabilityFlow
}
