/*
 * Forwards phone-call state and action pairs to the shared analytics logger, sending the
 * enter-call-code registration event only for the screen-analytics action in the Init state.
 */
package ru.evtatia.sdk.two_fa.phoneCall.impl

import ru.evtatia.sdk.two_fa.analytics.AnalyticsLogger
import ru.evtatia.sdk.two_fa.analytics.RegistrationEnterCallCode
import ru.evtatia.sdk.two_fa.phoneCall.PhoneCall

class PhoneCallAnalyticsLogger(
    private val analyticsLogger: AnalyticsLogger,
) : PhoneCall.AnalyticsLogger {

    private fun handleInitState(action: PhoneCall.Action) {
        when (action) {
            is PhoneCall.Action.SendAnalyticsForScreen -> {
                analyticsLogger.onNewEvent(RegistrationEnterCallCode)
            }
            else -> Unit
        }
    }

    /**
     * Other states and other Init actions log nothing, while each repeated SendAnalyticsForScreen
     * in Init logs one event.
     */
    override fun invoke(state: PhoneCall.State, action: PhoneCall.Action) {
        when (state) {
            is PhoneCall.State.Init -> handleInitState(action)
            else -> Unit
        }
    }
}
