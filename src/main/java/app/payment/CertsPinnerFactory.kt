/*
 * A Dagger factory that builds a new TlsContextProviderImpl on each get call from the current
 * Context and the integer list supplied by certsProvider.
 */
package app.payment

import android.content.Context

import dagger.internal.Factory
import dagger.internal.Preconditions

import javax.inject.Provider

class CertsPinnerFactory(
    private val module: ProviderModule,
    private val contextProvider: Provider<Context>,
    private val certsProvider: Factory<List<Int>>,
) : Factory<TlsContextProvider> {
    public override fun get(): TlsContextProvider = Preconditions.checkNotNullFromProvides(
            TlsContextProviderImpl(contextProvider.get(), certsProvider.get()))
}
