/*
 * Builds the payment flow's object graph by hand, in the style of Dagger-generated code. The
 * constructor takes module and dependency objects plus a parent KassaComponent, and initialize
 * combines them with the parent's shared providers. Most providers are wrapped in DoubleCheck, so
 * each yields one memoized instance. Several of them, such as paymentAuthState, paymentInteractor,
 * parametersFactory and eventReporter, go to more than one consumer, which therefore share the
 * same object. The wiring ends in four component or view-model objects, which getViewModelFactory
 * puts under string keys into a ViewModelKeyedFactory.
 */
package ru.evtatia.sdk.kassa.payments.di.component

import androidx.lifecycle.ViewModelKeyedFactory
import androidx.lifecycle.ViewModelProvider
import dagger.internal.DoubleCheck
import dagger.internal.Factory
import dagger.internal.InstanceFactory
import dagger.internal.MapBuilder
import dagger.internal.Preconditions
import javax.inject.Provider
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters
import ru.evtatia.sdk.kassa.payments.checkoutParameters.UiParameters
import ru.evtatia.sdk.kassa.payments.contract.ContractDependencies
import ru.evtatia.sdk.kassa.payments.contract.ContractFacade
import ru.evtatia.sdk.kassa.payments.contract.di.ContractInteractorFactory
import ru.evtatia.sdk.kassa.payments.contract.di.ContractModule
import ru.evtatia.sdk.kassa.payments.contract.di.ContractProfileFactory
import ru.evtatia.sdk.kassa.payments.contract.di.ContractRouter
import ru.evtatia.sdk.kassa.payments.contract.di.ContractViewModelFactory
import ru.evtatia.sdk.kassa.payments.di.SharedDependencies
import ru.evtatia.sdk.kassa.payments.di.SharedDependencyGraph
import ru.evtatia.sdk.kassa.payments.di.module.ApiModule2
import ru.evtatia.sdk.kassa.payments.di.module.ApiRepositoryProvider
import ru.evtatia.sdk.kassa.payments.di.module.ContextModule3
import ru.evtatia.sdk.kassa.payments.di.module.ConfigRepositoryModule
import ru.evtatia.sdk.kassa.payments.di.module.ListenerModule
import ru.evtatia.sdk.kassa.payments.di.module.MetricsModule
import ru.evtatia.sdk.kassa.payments.di.module.NetworkModule
import ru.evtatia.sdk.kassa.payments.di.module.OptionListInteractorModule
import ru.evtatia.sdk.kassa.payments.di.module.OptionListProvider
import ru.evtatia.sdk.kassa.payments.di.module.ReportModule
import ru.evtatia.sdk.kassa.payments.di.module.ResourcesModule
import ru.evtatia.sdk.kassa.payments.di.module.UnbindCardModule
import ru.evtatia.sdk.kassa.payments.metrics.EventReporter
import ru.evtatia.sdk.kassa.payments.metrics.PaymentMetrics
import ru.evtatia.sdk.kassa.payments.metrics.TokenizeMetrics
import ru.evtatia.sdk.kassa.payments.model.ConfigRepository
import ru.evtatia.sdk.kassa.payments.logout.LogoutInteractor
import ru.evtatia.sdk.kassa.payments.payment.PaymentInteractor
import ru.evtatia.sdk.kassa.payments.payment.loadOptionList.LoadOptionListInteractor
import ru.evtatia.sdk.kassa.payments.payment.unbindCard.UnbindCardInteractor
import ru.evtatia.sdk.kassa.payments.paymentAuth.PaymentAuthState
import ru.evtatia.sdk.kassa.payments.paymentAuth.PaymentAuthViewModel
import ru.evtatia.sdk.kassa.payments.paymentAuth.PaymentAuthStore
import ru.evtatia.sdk.kassa.payments.paymentAuth.di.PaymentAuthComponent
import ru.evtatia.sdk.kassa.payments.paymentAuth.di.PaymentAuthModule
import ru.evtatia.sdk.kassa.payments.paymentAuth.di.PaymentAuthModule_FlowFactory
import ru.evtatia.sdk.kassa.payments.paymentAuth.di.PaymentAuthModule_PaymentAuthApiFactory
import ru.evtatia.sdk.kassa.payments.paymentAuth.di.PaymentAuthModule_PaymentAuthHandlerFactory
import ru.evtatia.sdk.kassa.payments.paymentAuth.di.PaymentAuthModule_PaymentAuthStateFactory
import ru.evtatia.sdk.kassa.payments.paymentAuth.di.PaymentAuthModule_PaymentAuthStoreFactory
import ru.evtatia.sdk.kassa.payments.paymentAuth.di.PaymentAuthModule_PaymentAuthStoreProviderFactory
import ru.evtatia.sdk.kassa.payments.paymentAuth.di.PaymentAuthModule_PaymentAuthViewModelFactory
import ru.evtatia.sdk.kassa.payments.tokenize.TokenizeInteractor
import ru.evtatia.sdk.kassa.payments.tokenize.di.TokenizeComponent
import ru.evtatia.sdk.kassa.payments.tokenize.di.TokenizeModule
import ru.evtatia.sdk.kassa.payments.tokenize.di.TokenizeModule_TokenizeInteractorFactory
import ru.evtatia.sdk.kassa.payments.unbind.di.UnbindCardComponent
import ru.evtatia.sdk.kassa.payments.unbind.di.UnbindCardDependencies
import ru.evtatia.sdk.kassa.payments.unbind.di.UnbindCardProcessor
import ru.evtatia.sdk.kassa.payments.unbind.di.UnbindCardRepositoryProvider
import ru.evtatia.sdk.kassa.payments.userAuth.di.MoneyAuthViewModel
import ru.evtatia.sdk.kassa.payments.userAuth.di.PaymentMetricsFactory
import ru.evtatia.sdk.kassa.payments.userAuth.di.UserAuthDependencies
import ru.evtatia.sdk.kassa.payments.userAuth.di.UserAuthModule
import ru.evtatia.sdk.kassa.payments.userAuth.di.UserAuthRepository
import ru.evtatia.sdk.kassa.payments.userAuth.di.UserAuthServiceProvider
import ru.evtatia.sdk.kassa.payments.userAuth.di.UserAuthSessionProvider
import ru.evtatia.sdk.kassa.payments.userAuth.di.UserAuthStoreProvider

/**
 * Only parentComponent, contextModule, paymentParameters and uiParameters are kept as properties.
 * The other parameters exist only as constructor arguments and are used up by initialize during
 * init.
 */
class PaymentComponent(
    val parentComponent: KassaComponent,
    tokenizeModule: TokenizeModule,
    apiModule: ApiModule2,
    contractModule: ContractModule,
    networkModule: NetworkModule,
    val contextModule: ContextModule3,
    resources: ResourcesModule,
    userAuthDependencies: UserAuthDependencies,
    paymentAuthModule: PaymentAuthModule,
    unbindCardDependencies: UnbindCardDependencies,
    reportModule: ReportModule,
    val paymentParameters: PaymentParameters,
    val uiParameters: UiParameters
) {

    /**
     * initialize assigns each lateinit field below, and reading one before that throws
     * UninitializedPropertyAccessException. Every Provider-typed field holds a DoubleCheck
     * wrapper, so get() returns the same instance on every call after the first.
     */
    lateinit var tokenizeInteractor: Provider<TokenizeInteractor>
    lateinit var paymentInteractor: Provider<PaymentInteractor>
    lateinit var eventReporter: Provider<EventReporter>
    /**
     * The Factory-typed fields wrap instances already built through InstanceFactory, so get() just
     * returns that instance; InstanceFactory.create rejects null.
     */
    lateinit var parametersFactory: Factory<PaymentParameters>
    lateinit var loadOptionListInteractor: Provider<LoadOptionListInteractor>
    /**
     * Held as a module object rather than a Provider, and passed as-is to SharedDependencyGraph
     * and MoneyAuthViewModel.
     */
    lateinit var optionListInteractor: OptionListInteractorModule
    lateinit var paymentMetricsProvider: Provider<PaymentMetrics>
    lateinit var paymentAuthState: Provider<PaymentAuthState>
    lateinit var logoutInteractor: Provider<LogoutInteractor>
    lateinit var configRepository: Provider<ConfigRepository>
    lateinit var unbindCardInteractor: Provider<UnbindCardInteractor>
    lateinit var sharedDependenciesFactory: Factory<SharedDependencies>
    lateinit var contractFacadeFactory: Factory<ContractFacade>
    lateinit var tokenizeMetrics: Provider<TokenizeMetrics>
    /**
     * tokenizeComponent, moneyAuthViewModel, paymentAuthComponent and unbindCardComponent are the
     * four values that getViewModelFactory places in its keyed map.
     */
    lateinit var tokenizeComponent: TokenizeComponent
    lateinit var moneyAuthViewModel: MoneyAuthViewModel
    lateinit var paymentAuthStore: Provider<PaymentAuthStore>
    lateinit var paymentAuthViewModel: Provider<ru.evtatia.sdk.kassa.payments.paymentAuth.PaymentAuthViewModel>
    lateinit var paymentAuthComponent: PaymentAuthComponent
    lateinit var unbindCardComponent: UnbindCardComponent

    /**
     * Runs all the wiring eagerly, passing the constructor parameters through, so the object is
     * fully built once its constructor returns.
     */
    init {
        initialize(tokenizeModule, apiModule, contractModule, networkModule, contextModule, resources, userAuthDependencies, paymentAuthModule, unbindCardDependencies, reportModule, paymentParameters, uiParameters)
    }

    /**
     * Statements follow data dependencies: each provider is created before anything that takes it
     * as an argument. Moving the paymentAuthState assignment below the ContractInteractorFactory
     * line would throw UninitializedPropertyAccessException, and using a local above its
     * declaration would not compile. The contextModule parameter shadows the property of the same
     * name; when called from init both are the same object.
     */
    fun initialize(tokenizeModule: TokenizeModule, apiModule: ApiModule2, contractModule: ContractModule, networkModule: NetworkModule, contextModule: ContextModule3, resources: ResourcesModule, userAuthDependencies: UserAuthDependencies, paymentAuthModule: PaymentAuthModule, unbindCardDependencies: UnbindCardDependencies, reportModule: ReportModule, paymentParameters: PaymentParameters, uiParameters: UiParameters) {
        // UserAuthModule is itself used as a Provider: DoubleCheck wraps it on the next line, and
        // paymentInteractor hands out that memoized result.
        val userAuthModule: UserAuthModule = UserAuthModule(userAuthDependencies, parentComponent.contextFactory, parentComponent.tokensStorage)
        paymentInteractor = DoubleCheck.provider(userAuthModule)
        // Reads paymentInteractor, so it must follow the line above; the repository receives the
        // memoized provider, not a fresh one.
        eventReporter = DoubleCheck.provider(UserAuthRepository(userAuthDependencies, parentComponent.currentUserRepository, paymentInteractor))
        // parametersFactory always returns the paymentParameters passed in. It feeds the option
        // list, config, contract, tokenize and user-auth providers below, so all of them see the
        // same PaymentParameters object.
        parametersFactory = InstanceFactory.create(paymentParameters)
        loadOptionListInteractor = DoubleCheck.provider(OptionListProvider(resources, parentComponent.testParametersFactory, parametersFactory, parentComponent.contextFactory, parentComponent.errorReporter, parentComponent.configProvider, parentComponent.paymentsApi))
        // Kept as a local because OptionListInteractorModule is its only consumer.
        val apiRepositoryProvider2 = DoubleCheck.provider(ApiRepositoryProvider(networkModule, parentComponent.paymentsApi, parentComponent.contextFactory))
        optionListInteractor = OptionListInteractorModule(contextModule, parametersFactory, loadOptionListInteractor, parentComponent.paymentOptionsCache, apiRepositoryProvider2, parentComponent.currentUserRepository, parentComponent.paymentOptionsRepository, parentComponent.paymentOptionListConfig)
        paymentMetricsProvider = DoubleCheck.provider(PaymentMetricsFactory(userAuthDependencies))
        // This single memoized paymentAuthState goes to ContractInteractorFactory,
        // ContractProfileFactory, the tokenize interactor factory and the payment auth flow
        // factory. All four therefore work on one shared state object.
        paymentAuthState = DoubleCheck.provider(PaymentAuthModule_PaymentAuthStateFactory(paymentAuthModule, parentComponent.contextFactory, parentComponent.tokensStorage))
        val contractModule2 = DoubleCheck.provider(ContractInteractorFactory(contractModule, parentComponent.testParametersFactory, parentComponent.currentUserRepository, parentComponent.tokensStorage, paymentAuthState, parentComponent.tmxSessionIdStorage, parametersFactory, parentComponent.secureStorage, parentComponent.encrypter, parentComponent.decrypter, parentComponent.keyProvider, parentComponent.paymentOptionsRepository))
        // logoutInteractor is built from contractModule and the memoized contract interactor
        // provider created on the previous line.
        logoutInteractor = DoubleCheck.provider(ContractViewModelFactory(contractModule, contractModule2))
        configRepository = DoubleCheck.provider(ConfigRepositoryModule(apiModule, parentComponent.testParametersFactory, parametersFactory, parentComponent.configProvider, parentComponent.contextFactory))
        unbindCardInteractor = DoubleCheck.provider(UnbindCardRepositoryProvider(unbindCardDependencies, parentComponent.contextFactory, parentComponent.paymentsApi))
        // The one memoized unbindCardInteractor is shared by this module and by
        // UnbindCardProcessor near the end of initialize.
        val unbindCardModule2 = UnbindCardModule(contextModule, unbindCardInteractor, parentComponent.paymentOptionsRepository)
        val listenerModule2: ListenerModule = ListenerModule(contextModule, parentComponent.configProvider)
        // Collects providers built above. SharedDependencies is then constructed eagerly from this
        // graph and exposed through sharedDependenciesFactory as a fixed instance.
        val sharedDependencyGraph: SharedDependencyGraph = SharedDependencyGraph(parentComponent.testParametersFactory, optionListInteractor, parametersFactory, parentComponent.reporter, eventReporter, paymentMetricsProvider, logoutInteractor, configRepository, unbindCardModule2, parentComponent.paymentOptionListConfig, listenerModule2, parentComponent.configProvider)
        sharedDependenciesFactory = InstanceFactory.create(SharedDependencies(sharedDependencyGraph))
        // The user auth service provider is memoized inline and not stored, so ContractRouter is
        // its only holder in this class.
        val contractRouter = DoubleCheck.provider(ContractRouter(contractModule, parentComponent.paymentOptionsRepository, paymentInteractor, DoubleCheck.provider(UserAuthServiceProvider(userAuthDependencies, parentComponent.testParametersFactory, parentComponent.hostProvider)), parentComponent.tokensStorage))
        // ContractFacade is constructed eagerly from the router and the same shared providers;
        // contractFacadeFactory then returns this one object.
        val contractFacade: ContractFacade = ContractFacade(ContractDependencies(parentComponent.testParametersFactory, contractRouter, parametersFactory, logoutInteractor, parentComponent.reporter, eventReporter, configRepository, parentComponent.paymentOptionsRepository, parentComponent.tokensStorage, paymentMetricsProvider, parentComponent.paymentOptionListConfig, parentComponent.configProvider))
        contractFacadeFactory = InstanceFactory.create(contractFacade)
        val contractProfile = DoubleCheck.provider(ContractProfileFactory(contractModule, parentComponent.contextFactory, parametersFactory, parentComponent.yooProfiler, parentComponent.paymentsApi, paymentAuthState, parentComponent.tmxSessionIdStorage))
        // Depends on contractProfile, paymentInteractor and paymentAuthState, all created earlier.
        tokenizeInteractor = DoubleCheck.provider(TokenizeModule_TokenizeInteractorFactory(tokenizeModule, parentComponent.paymentOptionsRepository, contractProfile, paymentInteractor, paymentAuthState))
        tokenizeMetrics = DoubleCheck.provider(MetricsModule(reportModule, parentComponent.reporter, eventReporter, paymentMetricsProvider))
        // uiParameters is wrapped in a new InstanceFactory here, so TokenizeComponent is the only
        // consumer that receives it. The local shadows the field and is copied into it on the next
        // line.
        val tokenizeComponent: TokenizeComponent = TokenizeComponent(tokenizeModule, tokenizeInteractor, parentComponent.reporter, tokenizeMetrics, parametersFactory, InstanceFactory.create(uiParameters), parentComponent.tokensStorage, eventReporter, paymentMetricsProvider)
        this.tokenizeComponent = tokenizeComponent
        val userAuthStoreProvider = DoubleCheck.provider(UserAuthStoreProvider(userAuthDependencies, parentComponent.testParametersFactory, parametersFactory, parentComponent.hostProvider))
        // The session provider depends on the memoized store provider from the line above;
        // MoneyAuthViewModel receives only the session provider.
        val userAuthSessionProvider = DoubleCheck.provider(UserAuthSessionProvider(userAuthDependencies, userAuthStoreProvider))
        val moneyAuthViewModel: MoneyAuthViewModel = MoneyAuthViewModel(userAuthDependencies, parentComponent.reporter, parametersFactory, parentComponent.tmxSessionIdStorage, parentComponent.currentUserRepository, parentComponent.tokensStorage, optionListInteractor, userAuthSessionProvider, parentComponent.paymentOptionsRepository)
        this.moneyAuthViewModel = moneyAuthViewModel
        val paymentAuthApi = DoubleCheck.provider(PaymentAuthModule_PaymentAuthApiFactory(paymentAuthModule, parentComponent.hostProvider, parentComponent.okHttpClient, parentComponent.errorMapper))
        // The store receives the memoized API provider. paymentAuthStore is then shared by the
        // handler factory and the store provider factory on the next two lines.
        paymentAuthStore = DoubleCheck.provider(PaymentAuthModule_PaymentAuthStoreFactory(paymentAuthModule, parentComponent.yooProfiler, parentComponent.tmxSessionIdStorage, paymentAuthApi))
        paymentAuthViewModel = DoubleCheck.provider(PaymentAuthModule_PaymentAuthViewModelFactory(paymentAuthModule, DoubleCheck.provider(PaymentAuthModule_PaymentAuthHandlerFactory(paymentAuthModule, parentComponent.contextFactory, paymentAuthStore))))
        val paymentAuthStoreProvider = DoubleCheck.provider(PaymentAuthModule_PaymentAuthStoreProviderFactory(paymentAuthModule, parentComponent.contextFactory, this.paymentAuthStore))
        // The flow reads this.paymentAuthState, the same memoized provider set earlier. The flow
        // and the contract and tokenize consumers therefore see one PaymentAuthState.
        val paymentAuthFlow = DoubleCheck.provider(PaymentAuthModule_FlowFactory(paymentAuthModule, paymentAuthStoreProvider, parentComponent.currentUserRepository, this.paymentAuthState, parentComponent.errorReporter))
        // This is the same provider object as the field, only typed with the imported
        // PaymentAuthViewModel name; no new wrapper is created.
        val paymentAuthViewModel2: Provider<PaymentAuthViewModel> = paymentAuthViewModel
        this.paymentAuthComponent = PaymentAuthComponent(paymentAuthModule, paymentAuthViewModel2, paymentAuthFlow, parentComponent.reporter)
        val unbindCardProcessor: UnbindCardProcessor = UnbindCardProcessor(unbindCardDependencies, unbindCardInteractor, parentComponent.paymentOptionsRepository)
        // Wrapping the processor in DoubleCheck means UnbindCardComponent gets one memoized result
        // from it.
        this.unbindCardComponent = UnbindCardComponent(unbindCardDependencies, parentComponent.reporter, DoubleCheck.provider(unbindCardProcessor))
    }

    /**
     * Builds a new map on each call, but its values are the four objects created in initialize, so
     * repeated calls share them.
     */
    fun getViewModelFactory(): ViewModelProvider.Factory {
        // Null check on the module that provides the factory
        parentComponent.viewModelFactoryModule.javaClass
        // MapBuilder is sized for exactly the four entries, keyed TOKENIZE, MoneyAuth,
        // PAYMENT_AUTH and UNBIND_CARD. build returns the filled map, which is handed to
        // ViewModelKeyedFactory.
        val map: Map<String?, Any?> = MapBuilder.newMapBuilder(4).put<String?, Any>("TOKENIZE", tokenizeComponent).put<String?, Any>("MoneyAuth", moneyAuthViewModel).put<String?, Any>("PAYMENT_AUTH", paymentAuthComponent).put<String?, Any>("UNBIND_CARD", unbindCardComponent).build()
        // checkNotNullFromProvides throws NullPointerException for a null argument. A freshly
        // constructed object is never null, so the factory is returned unchanged.
        return Preconditions.checkNotNullFromProvides(ViewModelKeyedFactory(map) as ViewModelProvider.Factory)
    }
}
