/*
 * Builds the ConfirmationHelp view model from a feature name plus the initial-state and
 * business-logic functions.
 */
package ru.evtatia.sdk.auth.confirmationHelp.impl

import androidx.lifecycle.B
import nskobfuscated.V1.y
import ru.evtatia.sdk.march.e

class ConfirmationHelpViewModelFactory() : B.c {

    override fun <T : y> create(modelClass: Class<T>): T {
        // modelClass is never consulted, and the result is cast to T.
        return e(
            FEATURE_NAME,
            InitialStateLambda,
            BusinessLogicLambda
        ) as T
    }

    companion object {
        private const val FEATURE_NAME = "ConfirmationHelp"
    }
}
