package ru.vellanix.playersdk.atv

/**
 * Describes possible options of how an item should be represented in UI.
 */
public enum class Availability {
    /**
     * Options for showing an item: usable, needs an access request, or unavailable.
     */
    AVAILABLE,
    ACCESS_REQUEST_NEEDED,
    NOT_AVAILABLE,
}
