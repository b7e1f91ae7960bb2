/*
 * View model factory for the failure screen: each create call returns a new RuntimeViewModel wired
 * with this feature name and the failure state and logic factories.
 */
package ru.evtatia.sdk.auth.finishing.failure.impl

import androidx.lifecycle.ViewModelProvider
import nskobfuscated.V1.ViewModelCreator
import ru.evtatia.sdk.march.RuntimeViewModel

internal class AuthFinishingFailureViewModelFactory : ViewModelProvider.Factory {

    /**
     * The cast is unchecked and modelClass is not read, so callers must request a type
     * RuntimeViewModel fits.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModelCreator> create(modelClass: Class<T>): T {
        return RuntimeViewModel(
            FEATURE_AUTH_FINISH_FAILURE,
            AuthFinishingFailureInitialStateFactory,
            AuthFinishingFailureBusinessLogicFactory
        ) as T
    }

    companion object {
        private const val FEATURE_AUTH_FINISH_FAILURE = "AuthFinishingFailure"
    }
}
