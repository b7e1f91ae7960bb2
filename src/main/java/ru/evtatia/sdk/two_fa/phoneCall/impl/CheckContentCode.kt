/*
 * Returns a suspend lambda that asks the interactor to check a CodeChanged action's code against
 * the session's code length.
 */
package ru.evtatia.sdk.two_fa.phoneCall.impl

import ru.evtatia.sdk.two_fa.phoneCall.PhoneCall

internal fun PhoneCallBusinessLogic.checkContentCode(
    action: PhoneCall.Action,
    content: PhoneCall.State.Content
): suspend () -> PhoneCall.Action = {
    interactor.checkCode((action as PhoneCall.Action.CodeChanged).code, content.session.codeLength)
}
