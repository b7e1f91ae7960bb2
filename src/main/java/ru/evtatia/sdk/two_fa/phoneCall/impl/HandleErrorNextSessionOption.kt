package ru.evtatia.sdk.two_fa.phoneCall.impl

import ru.evtatia.sdk.two_fa.phoneCall.PhoneCall

/**
 * Choose next session option
 */
internal suspend fun PhoneCallBusinessLogic.handleErrorNextSessionOption(
    errorState: PhoneCall.State.Error
) = interactor.nextAvailableSessionOption(errorState.nextSessionType)
