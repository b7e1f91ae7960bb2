/*
 * A Dagger factory for SPayResponseHandler: each get resolves the repository, the payment state
 * holder and the exception handler, hands them to the module's provideSpayResponseHandler2, and
 * throws if the result is null.
 */
package app.payment

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class PaymentUseCaseFactory2(
    private val module: SPayStateModule,
    private val repository: PaymentRepositoryFactory,
    private val paymentStorage: Provider<PaymentStateHolder>,
    private val exceptionHandler: ExceptionHandlerFactory,
) : Factory<SPayResponseHandler> {

    override fun get(): SPayResponseHandler = Preconditions.checkNotNullFromProvides(
        module.provideSpayResponseHandler2(
            repository.get(), paymentStorage.get(), exceptionHandler.get()
        )
    )
}
