/*
 * Returns a suspend lambda that asks the interactor to start an auth session for the content's
 * process id.
 */
package ru.evtatia.sdk.two_fa.phoneCall.impl

import ru.evtatia.sdk.two_fa.phoneCall.PhoneCall

internal fun PhoneCallBusinessLogic.startAuthSession(
    content: PhoneCall.State.Content
): suspend () -> PhoneCall.Action = {
    interactor.startAuthSession(
        content.processId
    )
}
