/*
 * Dagger factory: each get() pulls an SdkFacade and an SPayStorage from their providers and hands
 * both to the module to build a FingerprintViewModel.
 */
package app.payment

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

    internal class FingerprintSessionFactory(
        private val module: ClientModule,
        private val fingerprintInteractorProvider: Provider<SdkFacade>,
        private val sPayStorageProvider: Provider<SPayStorage>
    ) : Factory<FingerprintViewModel> {

        override fun get(): FingerprintViewModel {
            val fingerprintInteractor = fingerprintInteractorProvider.get()
            val sPayStorage = sPayStorageProvider.get()
            // Fails with a null-pointer error if the module returns null.
            return Preconditions.checkNotNullFromProvides(
                module.provideFingerprintViewModel(fingerprintInteractor, sPayStorage)
            )
        }
    }
