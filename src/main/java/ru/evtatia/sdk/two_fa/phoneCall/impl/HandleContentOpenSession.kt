/*
 * Requests, through a one-off effect, opening the next session type that the Content state
 * carries.
 */
package ru.evtatia.sdk.two_fa.phoneCall.impl

import ru.evtatia.sdk.two_fa.phoneCall.PhoneCall

/**
 * Open next session for content state.
 */
internal suspend fun PhoneCallBusinessLogic.handleContentOpenSession(
    state: PhoneCall.State.Content
) {
    // The state alone supplies the session type; no interactor call is made here.
    val effect = PhoneCall.Effect.OpenNextAvailableSession(state.nextSessionType)
    showEffect(effect)
}
