/*
 * Dagger factory that wraps the provider's SdkFacade in a new IpAddressUseCase on every get()
 * call.
 */
package app.payment

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class FingerprintInteractorFactory(
    private val module: StateModule,
    private val fingerprintInteractorProvider: Provider<SdkFacade>,
) : Factory<IpAddressUseCase> {

    override fun get(): IpAddressUseCase {
        // checkNotNullFromProvides throws if the value is null.
        return Preconditions.checkNotNullFromProvides(IpAddressUseCase(fingerprintInteractorProvider.get()))
    }
}
