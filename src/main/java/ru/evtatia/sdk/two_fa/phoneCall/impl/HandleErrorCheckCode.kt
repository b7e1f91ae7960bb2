package ru.evtatia.sdk.two_fa.phoneCall.impl

import ru.evtatia.sdk.two_fa.phoneCall.PhoneCall

/**
 * Check code.
 */
internal suspend fun PhoneCallBusinessLogic.handleErrorCheckCode(
    action: PhoneCall.Action,
    errorState: PhoneCall.State.Error
) = interactor.checkCode(
    (action as PhoneCall.Action.CodeChanged).code,
    errorState.session.codeLength
)
