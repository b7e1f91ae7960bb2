/*
 * A Dagger factory that builds a new ScenarioUseCase on each get call from the repository, data
 * contract, storage and card loader providers.
 */
package app.payment

import dagger.internal.Factory
import dagger.internal.Preconditions

import javax.inject.Provider

internal class ScreenPresenterFactory(
    private val module: StateModule,
    private val repositoryProvider: Provider<SpayApi>,
    private val dataContractProvider: Provider<SPayDataContract>,
    private val storageProvider: Provider<SPayStorage>,
    private val interactorProvider: Provider<BnplCardsLoader>,
) : Factory<ScenarioUseCase> {
    /**
     * Reads each provider once per call, in constructor-argument order; whether those reads return
     * shared or new instances depends on how each provider is bound.
     */
    public override fun get(): ScenarioUseCase {
        val repository = repositoryProvider.get()
        val dataContract = dataContractProvider.get()
        val storage = storageProvider.get()
        val interactor = interactorProvider.get()
        val screenPresenter = ScenarioUseCase(repository, dataContract, storage, interactor)
        return Preconditions.checkNotNullFromProvides(screenPresenter)
    }
}
