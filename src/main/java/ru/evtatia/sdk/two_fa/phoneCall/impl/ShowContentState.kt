/*
 * Returns a suspend lambda that passes the Content transition's c() value to showState and yields
 * the action showState returns.
 */
package ru.evtatia.sdk.two_fa.phoneCall.impl

import ru.evtatia.sdk.march.f
import ru.evtatia.sdk.two_fa.phoneCall.PhoneCall

internal fun PhoneCallBusinessLogic.showContentState(
    transition: f.a<PhoneCall.State.Content, PhoneCall.Action>
): suspend () -> PhoneCall.Action = {
    showState(transition.c())
}
