/*
 * Builds a PaymentTokenUseCase Dagger-style. The factory keeps the module and three providers, and
 * each get call pulls fresh dependencies from the providers and hands them to the module's
 * provideUseCase.
 */
package app.payment

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

internal class PaymentUseCaseFactory(
    module: StateModule?,
    repositoryProvider: PaymentRepositoryFactory,
    storageProvider: Provider<PaymentStateHolder>,
    exceptionHandlerProvider: ExceptionHandlerFactory
) : Factory<PaymentTokenUseCase?> {
    private val module: StateModule?
    private val repositoryProvider: PaymentRepositoryFactory
    private val storageProvider: Provider<PaymentStateHolder>
    private val exceptionHandlerProvider: ExceptionHandlerFactory

    /**
     * module!! throws NullPointerException when the factory was built with a null module.
     * checkNotNullFromProvides throws if provideUseCase returns null, so callers never receive
     * null despite the nullable Factory type.
     */
    override fun get(): PaymentTokenUseCase {
        return Preconditions.checkNotNullFromProvides(
            module!!.provideUseCase(
                repositoryProvider.get(),
                storageProvider.get(),
                exceptionHandlerProvider.get()
            )
        )
    }

    init {
        this.module = module
        this.repositoryProvider = repositoryProvider
        this.storageProvider = storageProvider
        this.exceptionHandlerProvider = exceptionHandlerProvider
    }
}
