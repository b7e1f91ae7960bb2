/*
 * Turns state and action pairs into analytics events: invoke filters by state, and only in the
 * Init state does the screen action reach the shared analytics logger, as the SMS code entry
 * event.
 */
package ru.evtatia.sdk.two_fa.smsConfirm.impl

import ru.evtatia.sdk.two_fa.analytics.AnalyticsLogger
import ru.evtatia.sdk.two_fa.analytics.RegistrationEnterSmsCode
import ru.evtatia.sdk.two_fa.smsConfirm.SmsConfirm
import ru.evtatia.sdk.two_fa.smsConfirm.SmsConfirm.Action
import ru.evtatia.sdk.two_fa.smsConfirm.SmsConfirm.State

internal class SmsConfirmAnalyticsLogger(
    private val analyticsLogger: AnalyticsLogger
) : SmsConfirm.AnalyticsLogger {

    /**
     * Every action other than SendAnalyticsForScreen is dropped here without logging.
     */
    private fun handleInitState(action: Action) {
        when (action) {
            is Action.SendAnalyticsForScreen -> analyticsLogger.onNewEvent(RegistrationEnterSmsCode)
            else -> {
                // Nothing to do
            }
        }
    }

    /**
     * Any state other than Init is ignored, whatever the action.
     */
    override fun invoke(state: State, action: Action) {
        when (state) {
            is State.Init -> handleInitState(action)
            else -> {
                // Nothing to do
            }
        }
    }
}
