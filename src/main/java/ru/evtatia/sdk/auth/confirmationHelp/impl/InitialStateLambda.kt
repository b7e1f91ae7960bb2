/*
 * Supplies the initial state, which is Content paired with a ContentStateSource built over the
 * same runtime view model.
 */
package ru.evtatia.sdk.auth.confirmationHelp.impl

import ru.evtatia.sdk.auth.confirmationHelp.ConfirmationHelp
import ru.evtatia.sdk.march.f
import ru.evtatia.sdk.march.h

internal object InitialStateLambda : (h) -> Any {

    override fun invoke(runtimeViewModel: h): Any {
        return f.c.a(ConfirmationHelp.State.Content, ContentStateSource(runtimeViewModel))
    }
}
