/*
 * Creates the technical support view model by handing e the feature name and two deferred
 * builders: one for the initial content state with its scope, and one for the business logic.
 */
package ru.evtatia.sdk.auth.support.impl

import androidx.lifecycle.B
import nskobfuscated.lifecycle.ViewModelCreator
import ru.evtatia.sdk.auth.support.TechnicalSupport
import ru.evtatia.sdk.march.e
import ru.evtatia.sdk.march.f

class TechnicalSupportViewModelFactory : B.c {

    companion object {
        private const val FEATURE_NAME = "TechnicalSupport"
    }

    /**
     * modelClass is never read, so callers must request the type that e produces, because the cast
     * to T is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModelCreator> create(modelClass: Class<T>): T {
        return e(
            FEATURE_NAME,
            // starts in the content state
            { f.c.a(TechnicalSupport.State.Content, TechnicalSupportScope(this)) },
            // business logic built from the runtime dependencies
            { TechnicalSupportBusinessLogic(b(), a(), c()) }
        ) as T
    }

}
