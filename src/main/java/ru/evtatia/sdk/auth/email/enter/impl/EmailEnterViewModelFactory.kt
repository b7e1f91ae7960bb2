/*
 * Builds the email-entry view model. create always returns a RuntimeViewModel under the EmailEnter
 * feature key. It starts from a default Content state and passes the interactor and an optional
 * analytics logger into EmailEnterBusinessLogic.
 */
package ru.evtatia.sdk.auth.email.enter.impl

import androidx.lifecycle.ViewModelProvider

import nskobfuscated.V1.y

import ru.evtatia.sdk.auth.email.enter.EmailEnter
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.f

@Suppress("UNCHECKED_CAST")
internal class EmailEnterViewModelFactory(
    private val interactor: BaseEmailEnterInteractor,
    private val analyticsLogger: EmailEnterAnalyticsLogger?
) : ViewModelProvider.Factory {
    companion object {
        private const val FEATURE_EMAIL_ENTER = "EmailEnter"
    }

    /**
     * modelClass is never read, so callers must request a type that RuntimeViewModel satisfies for
     * the unchecked cast to hold.
     */
    override fun <T : y> create(modelClass: Class<T>): T {
        return RuntimeViewModel(
            FEATURE_EMAIL_ENTER,
            { f.a(EmailEnter.State.Content(), ContentStateProvider(this)) },
            {
                EmailEnterBusinessLogic(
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
