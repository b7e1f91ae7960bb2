/*
 * Returns a suspend lambda that asks the interactor for the next available session option, given
 * the content's next session type.
 */
package ru.evtatia.sdk.two_fa.phoneCall.impl

import ru.evtatia.sdk.two_fa.phoneCall.PhoneCall

internal fun PhoneCallBusinessLogic.nextSessionOption(
    content: PhoneCall.State.Content
): suspend () -> PhoneCall.Action = {
    interactor.nextAvailableSessionOption(
        content.nextSessionType
    )
}
