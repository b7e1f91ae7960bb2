/*
 * A Dagger factory that builds a SpayApi on every get by casting the resolved context to Context
 * and passing it, the API and the SdkStore to the module's provider, throwing if that returns
 * null.
 */
package app.payment

import android.content.Context
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class PaymentRepositoryFactory(
    private val module: SPayStateModule,
    private val context: ContextFactory,
    private val api: SPayApiFactory,
    private val dataContract: Provider<SdkStore>,
) : Factory<SpayApi> {

    override fun get(): SpayApi = Preconditions.checkNotNullFromProvides(
        module.provideSpayRepository(context.get() as Context, api.get(), dataContract.get())
    )
}
