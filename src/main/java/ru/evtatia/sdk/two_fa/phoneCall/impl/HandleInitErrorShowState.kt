package ru.evtatia.sdk.two_fa.phoneCall.impl

import ru.evtatia.sdk.march.f
import ru.evtatia.sdk.two_fa.phoneCall.PhoneCall

/**
 * Emit InitialErrorState.
 */
internal suspend fun PhoneCallBusinessLogic.handleInitErrorShowState(
    transition: f.a<PhoneCall.State.InitialError, PhoneCall.Action>
) = showState(transition.c())
