/*
 * Returns a suspend lambda that asks the interactor to confirm a ConfirmCode action's code for
 * this process, passing the remaining attempts; any other action type throws when the lambda runs.
 */
package ru.evtatia.sdk.two_fa.phoneCall.impl

import ru.evtatia.sdk.two_fa.phoneCall.PhoneCall

internal fun PhoneCallBusinessLogic.confirmContentCode(
    content: PhoneCall.State.Content,
    action: PhoneCall.Action
): suspend () -> PhoneCall.Action = {
    interactor.confirmCode(
        content.processId,
        (action as PhoneCall.Action.ConfirmCode).code,
        content.session.attemptsLeft
    )
}
