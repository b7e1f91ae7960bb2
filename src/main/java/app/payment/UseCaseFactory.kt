/*
 * Dagger factory that builds a PaymentFlowUseCase2 from the module on each get(), taking the
 * repository and exception handler from their providers.
 */
package app.payment

import dagger.internal.Factory
import dagger.internal.Preconditions

internal class UseCaseFactory(
    private val module: StateModule,
    private val repositoryProvider: PaymentRepositoryFactory,
    private val exceptionHandlerProvider: ExceptionHandlerFactory
) : Factory<PaymentFlowUseCase2> {

    override fun get(): PaymentFlowUseCase2 {
        // checkNotNullFromProvides throws if the module method returns null.
        return Preconditions.checkNotNullFromProvides(
            module.providePaymentFlowUseCase(
                sPayRepository = repositoryProvider.get(),
                exceptionHandler = exceptionHandlerProvider.get()
            )
        )
    }
}
