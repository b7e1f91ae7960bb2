/*
 * Dagger factory that builds a new PayRequestProcessor on each get call. It fetches a repository,
 * storage and an API call handler from their providers each time.
 */
package app.payment

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class SPayUseCaseFactory(
    private val module: StateModule,
    private val sPayRepositoryProvider: PaymentRepositoryFactory,
    private val storageProvider: Provider<SPayStorage>,
    private val exceptionHandlerProvider: ApiCallHandlerFactory,
) : Factory<PayRequestProcessor> {
    override fun get(): PayRequestProcessor {
        return with(module) {
            // The results of the repository and handler factories are cast, so any other runtime
            // type throws ClassCastException.
            val api = sPayRepositoryProvider.get() as SPayRepository
            val storage = storageProvider.get()
            val handler = exceptionHandlerProvider.get() as ApiCallHandler
            return@with Preconditions.checkNotNullFromProvides(PayRequestProcessor(api, storage, handler))
        }
    }
}
