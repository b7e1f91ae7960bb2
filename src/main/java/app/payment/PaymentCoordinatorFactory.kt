/*
 * Dagger factory building PaymentUseCase through StateModule.provideSPayInteractor from four
 * provided dependencies. The repository and handler factories' products are cast to SpayApi and
 * ApiCallHandler, so a different type throws ClassCastException; a null result from the module
 * throws as well.
 */
package app.payment

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class PaymentCoordinatorFactory(
    private val module: StateModule,
    private val sPayRepositoryProvider: PaymentRepositoryFactory,
    private val sPayStorageProvider: Provider<SPayStorage>,
    private val bnplHandlerProvider: Provider<PaymentFlags>,
    private val exceptionHandlerProvider: ApiCallHandlerFactory
) : Factory<PaymentUseCase> {

    override fun get(): PaymentUseCase {
        return Preconditions.checkNotNullFromProvides(
            module.provideSPayInteractor(
                sPayRepositoryProvider.get() as SpayApi,
                sPayStorageProvider.get(),
                bnplHandlerProvider.get(),
                exceptionHandlerProvider.get() as ApiCallHandler
            )
        )
    }
}
