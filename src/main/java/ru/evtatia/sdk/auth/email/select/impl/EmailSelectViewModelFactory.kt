/*
 * Builds the email-selection view model in the same way. create always returns a RuntimeViewModel
 * keyed EmailSelect that starts from the Initial state, and EmailSelectBusinessLogic receives the
 * interactor and a logger that may be null.
 */
package ru.evtatia.sdk.auth.email.select.impl

import androidx.lifecycle.ViewModelProvider

import nskobfuscated.V1.y

import ru.evtatia.sdk.auth.email.select.EmailSelect
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.f

@Suppress("UNCHECKED_CAST")
internal class EmailSelectViewModelFactory(
    private val interactor: EmailSelectInteractor,
    private val analyticsLogger: EmailSelectAnalyticsLogger?
) : ViewModelProvider.Factory {

    companion object {
        private const val FEATURE_EMAIL_SELECT = "EmailSelect"
    }

    override fun <T : y> create(modelClass: Class<T>): T {
        return RuntimeViewModel(
            FEATURE_EMAIL_SELECT,
            { f.a(EmailSelect.State.Initial, InitialStateProvider(this)) },
            {
                // Construction is left to RuntimeViewModel through this lambda, and the interactor
                // and logger come from this factory.
                EmailSelectBusinessLogic(
                    b(),
                    a(),
                    c(),
                    interactor,
                    analyticsLogger
                )
            }
        ) as T
    }
}
