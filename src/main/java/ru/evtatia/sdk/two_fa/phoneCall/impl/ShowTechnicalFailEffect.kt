/*
 * Returns a suspend lambda that emits a ShowFailure effect carrying the TechnicalFail action's
 * failure; any other action type throws when the lambda runs.
 */
package ru.evtatia.sdk.two_fa.phoneCall.impl

import ru.evtatia.sdk.two_fa.phoneCall.PhoneCall

internal fun PhoneCallBusinessLogic.showTechnicalFailEffect(
    action: PhoneCall.Action
): suspend () -> Unit = {
    (action as PhoneCall.Action.TechnicalFail).run {
        showEffect(PhoneCall.Effect.ShowFailure(failure))
    }
}
