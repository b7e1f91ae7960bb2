/*
 * Dagger factory that builds a FingerprintSource on each get by passing the provider's SdkFacade
 * to the module's fingerprintHandler; a null result throws.
 */
package app.payment

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

public class FingerprintHandlerFactory(
  private val module: StateModule,
  private val fingerprintInteractorProvider: Provider<SdkFacade>
) : Factory<FingerprintSource> {
  override fun get(): FingerprintSource {
    return Preconditions.checkNotNullFromProvides(module.fingerprintHandler(fingerprintInteractorProvider.get()))
  }
}
