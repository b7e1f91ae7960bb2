package ru.vellanix.playersdk.policies

/**
 * Decides whether the user may choose a camera (the player's camera settings). This base allows
 * it; apps override what they restrict.
 */
open class CameraSelectionPolicy {

    open fun availability(): Availability = Availability.AVAILABLE

    open fun requestAccess() = Unit
}
