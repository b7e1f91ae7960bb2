/*
 * View model factory for the success screen that holds an interactor and an optional analytics
 * logger for the business logic. Each create call returns a new RuntimeViewModel that starts in
 * the progress state.
 */
package ru.evtatia.sdk.auth.finishing.success.impl

import androidx.lifecycle.ViewModelProvider
import nskobfuscated.V1.ViewModelCreator
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.RuntimeViewModelScope

internal class AuthFinishingSuccessViewModelFactory(
    private val interactor: AuthFinishingSuccessInteractor,
    private val analyticsLogger: AuthFinishingAnalyticsLogger?
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModelCreator> create(modelClass: Class<T>): T {
        // The lambda captures this factory's fields, so every business logic it builds shares one
        // interactor and one logger, which may be null.
        val businessLogicFactory: (RuntimeViewModelScope) -> Any = { env ->
            AuthFinishingSuccessBusinessLogic(
                screenState = env.screenState(),
                screenResult = env.screenResult(),
                router = env.router(),
                interactor = interactor,
                analyticsLogger = analyticsLogger
            )
        }

        return RuntimeViewModel(
            FEATURE,
            AuthFinishingSuccessProgressStateFactory,
            businessLogicFactory
        ) as T
    }

    companion object {
        private const val FEATURE = "AuthFinishingSuccess"
    }
}
