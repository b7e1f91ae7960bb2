package ru.evtatia.sdk.two_fa.phoneCall.impl

import ru.evtatia.sdk.march.f
import ru.evtatia.sdk.two_fa.phoneCall.PhoneCall

/**
 * Emit contentState.
 */
internal suspend fun PhoneCallBusinessLogic.handleErrorShowState(
    transition: f.a<PhoneCall.State.Content, PhoneCall.Action>
) = showState(transition.c())
