package ru.evtatia.sdk.two_fa.phoneCall.impl

import ru.evtatia.sdk.march.f
import ru.evtatia.sdk.two_fa.phoneCall.PhoneCall

/**
 * Emit InitState.
 */
internal suspend fun PhoneCallBusinessLogic.handleInitialErrorShowState(
    transition: f.a<PhoneCall.State.Init, PhoneCall.Action>
) = showState(transition.c())
