package ru.evtatia.sdk.two_fa.phoneCall.impl

import ru.evtatia.sdk.two_fa.phoneCall.PhoneCall

/**
 * Start session.
 */
internal suspend fun PhoneCallBusinessLogic.handleErrorStartAuthSession(
    errorState: PhoneCall.State.Error
) = interactor.startAuthSession(errorState.processId)
