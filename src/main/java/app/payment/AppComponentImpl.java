/*
 * Builds the session object graph by hand. The constructor stores the parent SdkComponent and the
 * CoreModule, then initialize wires factories from the parent's shared providers and the three
 * modules. Data flows from the session storage provider and the API factory into use case
 * factories, and from there into PaymentComponentFactory and the per-screen ViewModel factories.
 * All eleven of those factories go into one class-keyed map, and each of the eleven
 * SPayViewModelFactory providers wraps that same map. Fields are null until initialize runs, and
 * later steps read fields set earlier, so the statement order matters.
 */
package app.payment;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MapProviderFactory;

import javax.inject.Provider;

import zone.bi.mobile.fingerprint.api.FingerprintSdkFactory;

public final class AppComponentImpl implements SessionSubcomponent {
  /**
   * Source of the shared context, config, flags, API call handler, module factory, BNPL helper
   * module and OkHttp providers that initialize reads.
   */
  public final SdkComponent parentComponent;

  /**
   * Holds the same module that initialize receives as a parameter and passes to
   * ConfigProviderFactory.
   */
  public final CoreModule coreModule;

  /**
   * The one SPayStorage for this component, shared by every factory that takes it.
   */
  public Provider<SPayStorage> sessionProvider;

  /**
   * Yields the SpayApi passed into most use case factories below; RepositoryFactory requires this
   * concrete type.
   */
  public PaymentRepositoryFactory apiClient;

  public PaymentCoordinatorFactory authHelper;

  public UseCaseFactory2 cardRepository;

  public SPayUseCaseFactory paymentHelper;

  public PaymentUseCaseFactory orderHelper;

  public PaymentUseCaseFactory2 tokenHelper;

  /**
   * Cached, so the fingerprint repository reuses one FingerprintSdkFactory instance.
   */
  public Provider<FingerprintSdkFactory> fingerprintProvider;

  public PaymentComponentFactory paymentApp;

  public AgreementViewModelFactory agreementFactory;

  public BnplViewModelFactory bnplFactory;

  public DependencyFactory bnplPayFactory;

  public SPayViewModelCreator spayFactory;

  public CardSelectionViewModelFactory cardSelectionFactory;

  public SessionFactory bnplFailedFactory;

  public NoInternetConnectionHandlerFactory noInternetConnectionFactory;

  public ClearSdkViewModelFactory clearSdkFactory;

  public LoadingViewModelFactory loadingViewModelFactory;

  public ItemFactory2 fakeBankAuthFactory;

  // ViewModel factories keyed by their ViewModel class
  public MapProviderFactory viewModelMap;

  /**
   * The type argument plays no part in construction: this field and the ten below differ only in
   * their declared type.
   */
  public Provider<SPayViewModelFactory<Object>> defaultViewModelProvider;

  public Provider<SPayViewModelFactory<AgreementViewModel>> agreementViewModelProvider;

  public Provider<SPayViewModelFactory<BnplViewModel>> bnplViewModelProvider;

  public Provider<SPayViewModelFactory<BnplPayViewModel>> bnplPayViewModelProvider;

  public Provider<SPayViewModelFactory<SPayViewModel>> spayViewModelProvider;

  public Provider<SPayViewModelFactory<NoInternetConnectionHandler>> noInternetConnectionHandlerProvider;

  public Provider<SPayViewModelFactory<CardSelectionViewModel>> cardSelectionViewModelProvider;

  public Provider<SPayViewModelFactory<BnplFailedViewModel>> bnplFailedViewModelProvider;

  public Provider<SPayViewModelFactory<ClearSdkViewModel>> clearSdkViewModelProvider;

  public Provider<SPayViewModelFactory<LoadingViewModel>> loadingViewModelProvider;

  public Provider<SPayViewModelFactory<FakeBankAuthViewModel>> fakeBankAuthViewModelProvider;

  public AppComponentImpl(SdkComponent parentComponent, CoreModule coreModule,
      FingerprintModule fingerprintModule, StateModule stateModule) {
    // Must be set before initialize runs, because initialize reads the parent's providers through
    // this field.
    this.parentComponent = parentComponent;
    this.coreModule = coreModule;
    initialize(coreModule, fingerprintModule, stateModule);
  }

  /**
   * Called by the constructor. A second call would replace every field with new factories and new
   * DoubleCheck caches, dropping the cached storage and fingerprint instances.
   */
  public void initialize(final CoreModule coreModule, final FingerprintModule fingerprintModule,
      final StateModule stateModule) {
    // DoubleCheck builds the storage lazily on the first get() and returns that same instance
    // afterwards; it must exist before the use case factories below capture it.
    this.sessionProvider = DoubleCheck.provider(new StateFlowFactory(stateModule));
    // These providers are taken from the parent rather than built here, so this component shares
    // the parent's context, config, flags and call handler.
    Factory contextProvider = parentComponent.contextProvider;
    Provider<SPayDataContract> configProvider = parentComponent.configProvider;
    Provider<PaymentFlags> flagsProvider = parentComponent.flagsProvider;
    ApiCallHandlerFactory apiCallHandlerFactory = parentComponent.apiCallHandlerFactory;
    this.apiClient = new PaymentRepositoryFactory(stateModule, contextProvider,
        parentComponent.paymentModule, configProvider);
    // The five factories from here to tokenHelper all take the same apiClient and sessionProvider;
    // only this one and UseCaseFactory2 also take the flags provider.
    this.authHelper = new PaymentCoordinatorFactory(stateModule, apiClient,
        sessionProvider, flagsProvider, apiCallHandlerFactory);
    this.cardRepository = new UseCaseFactory2(stateModule, apiClient,
        sessionProvider, flagsProvider, apiCallHandlerFactory);
    this.paymentHelper = new SPayUseCaseFactory(stateModule, apiClient,
        sessionProvider, apiCallHandlerFactory);
    this.orderHelper = new PaymentUseCaseFactory(stateModule, apiClient,
        sessionProvider, apiCallHandlerFactory);
    this.tokenHelper = new PaymentUseCaseFactory2(stateModule, apiClient,
        sessionProvider, apiCallHandlerFactory);
    // The fingerprint SDK factory is built once with the parent's OkHttp client.
    this.fingerprintProvider = DoubleCheck.provider(new FingerprintSdkProvider(fingerprintModule,
        contextProvider, parentComponent.okHttpClientProvider));
    Provider cacheProvider = DoubleCheck.provider(new MethodCacheFactory(fingerprintModule));
    // The cache and the repository are each DoubleCheck-wrapped, so the three fingerprint
    // factories below share one repository built over one cache.
    Provider repositoryProvider = DoubleCheck.provider(new FingerprintRepositoryFactory(fingerprintModule, fingerprintProvider, cacheProvider));
    FingerprintSessionFactory fingerprintSessionFactory = new FingerprintSessionFactory(stateModule, repositoryProvider, sessionProvider);
    FingerprintHandlerFactory fingerprintHandlerFactory = new FingerprintHandlerFactory(stateModule, repositoryProvider);
    FingerprintInteractorFactory fingerprintInteractorFactory = new FingerprintInteractorFactory(stateModule, repositoryProvider);
    // Produces an SPayCardsUseCase from the API, storage, config and call handler.
    RepositoryFactory repositoryProvider2 = new RepositoryFactory(apiClient, sessionProvider, configProvider, apiCallHandlerFactory);
    PaymentInteractorFactory paymentInteractorProvider = new PaymentInteractorFactory(stateModule, apiClient, apiCallHandlerFactory);
    UseCaseFactory cardUseCase = new UseCaseFactory(stateModule, apiClient, apiCallHandlerFactory);
    PaymentDataFactory paymentDataProvider = new PaymentDataFactory(apiClient, apiCallHandlerFactory);
    // The same factory object is passed both to ScreenPresenterFactory and to
    // PaymentComponentFactory.
    PaymentSessionFactory registerSessionProvider = new PaymentSessionFactory(paymentInteractorProvider, cardUseCase, paymentDataProvider, sessionProvider, configProvider);
    ScreenPresenterFactory screenPresenterProvider = new ScreenPresenterFactory(stateModule, apiClient, configProvider, sessionProvider, registerSessionProvider);
    // Shared by paymentApp and fakeBankAuthFactory.
    SessionIdFetcherFactory sessionIdCacheFactory = new SessionIdFetcherFactory(configProvider);
    ModuleFactory moduleFactory = parentComponent.moduleFactory;

    // Takes sixteen dependencies. It is entered in the map under PaymentComponent.class rather
    // than a ViewModel class.
    this.paymentApp = new PaymentComponentFactory(sessionProvider, configProvider, authHelper, cardRepository,
            paymentHelper, orderHelper, tokenHelper, fingerprintSessionFactory, fingerprintHandlerFactory, fingerprintInteractorFactory, repositoryProvider2,
            screenPresenterProvider, sessionIdCacheFactory, registerSessionProvider, flagsProvider, moduleFactory);

    // Each screen factory from here down takes the parent's moduleFactory and configProvider and
    // is not cached; DependencyFactory, SessionFactory and ItemFactory2, for example, build a new
    // ViewModel on every get().
    this.agreementFactory = new AgreementViewModelFactory(moduleFactory, configProvider);
    BnplHelperFactory bnplHelperFactory = new BnplHelperFactory(parentComponent.bnplHelperModule, configProvider);
    this.bnplFactory = new BnplViewModelFactory(moduleFactory, configProvider, flagsProvider, bnplHelperFactory);
    this.bnplPayFactory = new DependencyFactory(moduleFactory, configProvider, flagsProvider);
    // One ConfigProviderFactory instance is shared by the SPay, no-internet and clear-SDK
    // factories.
    ConfigProviderFactory coreConfigFactory = new ConfigProviderFactory(coreModule, configProvider);
    this.spayFactory = new SPayViewModelCreator(moduleFactory, configProvider, coreConfigFactory);
    this.cardSelectionFactory = new CardSelectionViewModelFactory(moduleFactory, configProvider);
    this.bnplFailedFactory = new SessionFactory(moduleFactory, configProvider);
    this.noInternetConnectionFactory = new NoInternetConnectionHandlerFactory(moduleFactory, configProvider, coreConfigFactory);
    this.clearSdkFactory = new ClearSdkViewModelFactory(moduleFactory, configProvider, coreConfigFactory);
    this.loadingViewModelFactory = new LoadingViewModelFactory(moduleFactory, configProvider);
    this.fakeBankAuthFactory = new ItemFactory2(moduleFactory, configProvider, sessionIdCacheFactory);

    // Built only after every factory above is assigned, because put stores the field values as
    // they are now; a factory assigned later would be missing from the map. The capacity of eleven
    // matches the eleven puts.
    this.viewModelMap = ((MapProviderFactory.Builder) MapProviderFactory.builder(11))
        .put(PaymentComponent.class, paymentApp)
        .put(AgreementViewModel.class, agreementFactory)
        .put(BnplViewModel.class, bnplFactory)
        .put(BnplPayViewModel.class, bnplPayFactory)
        .put(SPayViewModel.class, spayFactory)
        .put(CardSelectionViewModel.class, cardSelectionFactory)
        .put(BnplFailedViewModel.class, bnplFailedFactory)
        .put(NoInternetConnectionHandler.class, noInternetConnectionFactory)
        .put(ClearSdkViewModel.class, clearSdkFactory)
        .put(LoadingViewModel.class, loadingViewModelFactory)
        .put(FakeBankAuthViewModel.class, fakeBankAuthFactory)
        .build();

    // Each line wraps a new ViewModelFactoryProvider in its own DoubleCheck, so each field caches
    // a separate SPayViewModelFactory, all built over the same map.
    this.defaultViewModelProvider = DoubleCheck.provider(new ViewModelFactoryProvider(viewModelMap));
    this.agreementViewModelProvider = DoubleCheck.provider(new ViewModelFactoryProvider(viewModelMap));
    this.bnplViewModelProvider = DoubleCheck.provider(new ViewModelFactoryProvider(viewModelMap));
    this.bnplPayViewModelProvider = DoubleCheck.provider(new ViewModelFactoryProvider(viewModelMap));
    this.spayViewModelProvider = DoubleCheck.provider(new ViewModelFactoryProvider(viewModelMap));
    this.noInternetConnectionHandlerProvider = DoubleCheck.provider(new ViewModelFactoryProvider(viewModelMap));
    this.cardSelectionViewModelProvider = DoubleCheck.provider(new ViewModelFactoryProvider(viewModelMap));
    this.bnplFailedViewModelProvider = DoubleCheck.provider(new ViewModelFactoryProvider(viewModelMap));
    this.clearSdkViewModelProvider = DoubleCheck.provider(new ViewModelFactoryProvider(viewModelMap));
    this.loadingViewModelProvider = DoubleCheck.provider(new ViewModelFactoryProvider(viewModelMap));
    this.fakeBankAuthViewModelProvider = DoubleCheck.provider(new ViewModelFactoryProvider(viewModelMap));
  }
}
