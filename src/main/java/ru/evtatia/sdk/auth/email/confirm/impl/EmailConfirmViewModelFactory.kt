package ru.evtatia.sdk.auth.email.confirm.impl

import androidx.lifecycle.ViewModelProvider
import nskobfuscated.V1.ViewModel
import ru.evtatia.sdk.auth.email.confirm.EmailConfirm
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.f

/**
 * A factory for creating the email confirmation view model.
 *
 * @property interactor the interactor of the confirmation of email.
 */
internal class EmailConfirmViewModelFactory(
    private val interactor: BaseEmailConfirmInteractor,
    private val analyticsLogger: EmailConfirmAnalyticsLogger?,
) : ViewModelProvider.Factory {

    /**
     * Creates a new instance of the given [Class].
     *
     * @param modelClass a [Class] whose instance is requested.
     * @param T The type parameter for the ViewModel.
     * @return a newly created ViewModel.
     */
    @Suppress("unchecked_cast")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        RuntimeViewModel(
            FEATURE_EMAIL_CONFIRM,
            // Initial state together with the source started from the runtime dependencies.
            {
                // The screen starts in the invalid state with loading on, so a spinner shows until
                // the initial source delivers its first result.
                f.c.a(
                    EmailConfirm.State.Invalid(isLoading = true),
                    EmailConfirmInitialSource(this),
                )
            },
            {
                // The business logic is built inside the runtime lambda because b(), a() and c()
                // are only reachable from that receiver, not from the factory itself.
                EmailConfirmBusinessLogic(
                    b(),
                    a(),
                    c(),
                    interactor,
                    analyticsLogger,
                )
            },
        ) as T

    /**
     * The feature name is passed to RuntimeViewModel so that this view model can be told apart
     * from those of other features.
     */
    internal companion object {
        /**
         * Feature name of the email confirmation view model.
         */
        private const val FEATURE_EMAIL_CONFIRM: String = "EmailConfirm"
    }
}
