/*
 * Builds the LoginEnter view model as a RuntimeViewModel tagged with the feature name. It starts
 * from an empty Content state and wires LoginEnterBusinessLogic to the interactor and the optional
 * analytics logger.
 */
package ru.evtatia.sdk.auth.api.login.impl

import androidx.lifecycle.ViewModelProvider
import nskobfuscated.V1.y
import ru.evtatia.sdk.auth.api.login.LoginEnter
import ru.evtatia.sdk.march.Out
import ru.evtatia.sdk.march.RuntimeViewModel

class LoginEnterViewModelFactory(
    private val interactor: LoginEnterInteractor,
    private val analyticsLogger: LoginEnterAnalyticsLogger?

) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : y> create(modelClass: Class<T>): T {
        val viewModel = RuntimeViewModel(
            FEATURE_LOGIN_ENTER,
            { Out.Companion.invoke(LoginEnter.State.Content(), InitialStateProvider(this)) },
            {
                LoginEnterBusinessLogic(
                    input,
                    states,
                    commands,
                    interactor,
                    analyticsLogger
                )
            }
        )
        // modelClass is not inspected, so every request gets this RuntimeViewModel through an
        // unchecked cast.
        return viewModel as T
    }

    companion object {
        private const val FEATURE_LOGIN_ENTER = "LoginEnter"
    }
}
