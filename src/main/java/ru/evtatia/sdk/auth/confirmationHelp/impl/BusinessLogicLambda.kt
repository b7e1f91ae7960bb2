/*
 * Supplies the function that turns a runtime view model into the feature's business logic.
 */
package ru.evtatia.sdk.auth.confirmationHelp.impl

import ru.evtatia.sdk.march.h

internal object BusinessLogicLambda : (h) -> Any {

    override fun invoke(runtimeViewModel: h): Any {
        // The arguments go in the order b(), a(), c().
        return ConfirmationHelpBusinessLogic(
            runtimeViewModel.b(),
            runtimeViewModel.a(),
            runtimeViewModel.c()
        )
    }
}
