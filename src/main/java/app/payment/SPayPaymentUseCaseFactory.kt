/*
 * Builds an SPayPaymentUseCase through the use case module on each get call. The repository and
 * exception handler come from their factories, cast to SPayRepository and ExceptionHandler.
 * Storage and the BNPL handler come from javax Providers. A null result fails Dagger's not-null
 * check.
 */
package app.payment

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

internal class SPayPaymentUseCaseFactory(
    private val module: UseCaseModule,
    private val repositoryProvider: SPayRepositoryFactory,
    private val storageProvider: Provider<SPayStorage>,
    private val bnplHandlerProvider: Provider<BnplHandler>,
    private val exceptionHandlerProvider: ExceptionHandlerFactory,
) : Factory<SPayPaymentUseCase> {
    override fun get(): SPayPaymentUseCase = Preconditions.checkNotNullFromProvides(
        module.provideSPayPaymentUseCase(
            sPayRepository = repositoryProvider.get() as SPayRepository,
            sPayStorage = storageProvider.get(),
            bnplHandler = bnplHandlerProvider.get(),
            exceptionHandler = exceptionHandlerProvider.get() as ExceptionHandler,
        )
    )
}
