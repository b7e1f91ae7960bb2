/*
 * Dagger factory that builds a DataContractHolder by passing the provided SPayDataContract to
 * CoreModule.provideBnplParamsStorage; a null from the module makes get throw.
 */
package app.payment

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class DataContractStoreFactory(
    private val module: CoreModule,
    private val dataContractProvider: Provider<SPayDataContract>
) : Factory<DataContractHolder> {

    override fun get(): DataContractHolder {
        return Preconditions.checkNotNullFromProvides(
            module.provideBnplParamsStorage(dataContractProvider.get())
        )
    }
}
