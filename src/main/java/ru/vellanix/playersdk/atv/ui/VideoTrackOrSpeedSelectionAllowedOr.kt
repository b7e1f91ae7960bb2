package ru.vellanix.playersdk.atv.ui

/*
    Suspend adapter combining two flags with a logical or
 */
internal object VideoTrackOrSpeedSelectionAllowedOr {
    /**
     * Returns true when either flag is true; it never suspends.
     */
    suspend operator fun invoke(first: Boolean, second: Boolean): Boolean = first.or(second)
}
