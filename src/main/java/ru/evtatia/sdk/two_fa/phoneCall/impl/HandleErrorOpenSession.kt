/*
 * From an Error state, emits an effect that opens the next session type it carries, as the
 * Content-state handler does.
 */
package ru.evtatia.sdk.two_fa.phoneCall.impl

import ru.evtatia.sdk.two_fa.phoneCall.PhoneCall

/**
 * Open next session.
 */
internal suspend fun PhoneCallBusinessLogic.handleErrorOpenSession(
    errorState: PhoneCall.State.Error
) {
    val effect = PhoneCall.Effect.OpenNextAvailableSession(errorState.nextSessionType)
    showEffect(effect)
}
