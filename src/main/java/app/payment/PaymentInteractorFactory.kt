/*
 * Dagger factory that builds a new PaymentFlowUseCase on each get(), taking the repository and the
 * exception handler from their providers.
 */
package app.payment

import dagger.internal.Factory
import dagger.internal.Preconditions

import javax.inject.Provider

class PaymentInteractorFactory (
    val module: StateModule,
    repositoryProvider: SPayRepositoryFactory,
    val exceptionHandlerProvider: ExceptionHandlerFactory
) : Factory<PaymentFlowUseCase> {

    /**
     * The repository factory is stored under its Provider<SPayRepository> type, so get() reads it
     * as a plain provider.
     */
    val repositoryProvider: Provider<SPayRepository> = repositoryProvider

    override fun get(): PaymentFlowUseCase {
        val repository = repositoryProvider.get()
        val exceptionHandler = exceptionHandlerProvider.get()
        return Preconditions.checkNotNullFromProvides(
            PaymentFlowUseCase(
                repository,
                exceptionHandler
            )
        )
    }
}
