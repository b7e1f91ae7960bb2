package nskobfuscated.policies

import nskobfuscated.tracks.TrackOption
import ru.vellanix.playersdk.policies.Availability

/**
 * Decides which tracks and selectors the user may use (the player's media settings). This base
 * allows everything; apps override what they restrict and call [invalidate] when their answers
 * change.
 */
open class TrackSelectionPolicy {

    private var invalidationListener: (() -> Unit)? = null

    fun setInvalidationListener(listener: (() -> Unit)?) {
        invalidationListener = listener
    }

    /** Asks the player to ask again about every track. */
    fun invalidate() {
        invalidationListener?.invoke()
    }

    open fun getAvailability(option: TrackOption): Availability = Availability.AVAILABLE

    open fun requestAccess(option: TrackOption) = Unit

    open fun audioTrackAvailability(): Availability = Availability.AVAILABLE

    open fun videoQualityAvailability(): Availability = Availability.AVAILABLE

    /** The user asked for a feature that needs access. */
    open fun requestAccess() = Unit

    open fun requestAudioTrackAccess() = requestAccess()

    open fun requestVideoQualityAccess() = requestAccess()
}
