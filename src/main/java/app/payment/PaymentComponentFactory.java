/*
 * Dagger factory that builds a PaymentViewModel from sixteen dependencies: fifteen held in
 * Provider fields plus a utility object from ModuleFactory. The constructor takes most of them as
 * concrete factory types and widens each one into a Provider field. Every get asks each source
 * once, in constructor-parameter order, and passes the results positionally to PaymentViewModel.
 * Nothing is cached here, so two calls give two view models that share only what their sources
 * cache themselves.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentComponentFactory implements Factory<PaymentViewModel> {
    /**
     * Listed first among the fields, but passed last to the constructor and fetched last in get.
     */
    public final ModuleFactory module;

    public final Provider<PaymentStateHolder> stateProvider;

    public final Provider<SdkStore> storeProvider;

    public final Provider<PaymentUseCase> paymentUseCaseProvider;

    public final Provider<SPayPaymentUseCase> sPayPaymentUseCaseProvider;

    public final Provider<PayRequestProcessor> payRequestProcessorProvider;

    public final Provider<PaymentTokenUseCase> paymentTokenUseCaseProvider;

    public final Provider<SPayResponseHandler> sPayResponseHandlerProvider;

    public final Provider<FingerprintViewModel> fingerprintViewModelProvider;

    public final Provider<FingerprintSource> fingerprintSourceProvider;

    public final Provider<IpAddressUseCase> ipAddressUseCaseProvider;

    public final Provider<SPayCardsUseCase> sPayCardsUseCaseProvider;

    public final Provider<ScenarioUseCase> scenarioUseCaseProvider;

    public final Provider<SessionIdFetcher> sessionIdFetcherProvider;

    /**
     * Backed by PaymentSessionFactory, whose get builds a new BnplCardsLoader from five more
     * providers, so one get here reaches those as well.
     */
    public final Provider<BnplCardsLoader> bnplCardsLoaderProvider;

    public final Provider<PaymentFlags> paymentFlagsProvider;

    /**
     * Parameter types and field names do not match by name: for example, UseCaseFactory2 fills
     * sPayPaymentUseCaseProvider and RepositoryFactory fills sPayCardsUseCaseProvider. Each
     * assignment compiles only if that factory is a Provider of the field's type argument, so a
     * wrong pairing fails to build.
     */
    public PaymentComponentFactory(final Provider<PaymentStateHolder> stateProvider,
                                   final Provider<SdkStore> storeProvider,
                                   final PaymentCoordinatorFactory paymentUseCaseProvider,
                                   final UseCaseFactory2 sPayPaymentUseCaseProvider,
                                   final SPayUseCaseFactory payRequestProcessorProvider,
                                   final PaymentUseCaseFactory paymentTokenUseCaseProvider,
                                   final PaymentUseCaseFactory2 sPayResponseHandlerProvider,
                                   final FingerprintSessionFactory fingerprintViewModelProvider,
                                   final FingerprintHandlerFactory fingerprintSourceProvider,
                                   final FingerprintInteractorFactory ipAddressUseCaseProvider,
                                   final RepositoryFactory sPayCardsUseCaseProvider,
                                   final ScreenPresenterFactory scenarioUseCaseProvider,
                                   final SessionIdFetcherFactory sessionIdFetcherProvider,
                                   final PaymentSessionFactory bnplCardsLoaderProvider,
                                   final Provider<PaymentFlags> paymentFlagsProvider,
                                   final ModuleFactory module) {
        this.stateProvider = stateProvider;
        this.storeProvider = storeProvider;
        this.paymentUseCaseProvider = paymentUseCaseProvider;
        this.sPayPaymentUseCaseProvider = sPayPaymentUseCaseProvider;
        this.payRequestProcessorProvider = payRequestProcessorProvider;
        this.paymentTokenUseCaseProvider = paymentTokenUseCaseProvider;
        this.sPayResponseHandlerProvider = sPayResponseHandlerProvider;
        this.fingerprintViewModelProvider = fingerprintViewModelProvider;
        this.fingerprintSourceProvider = fingerprintSourceProvider;
        this.ipAddressUseCaseProvider = ipAddressUseCaseProvider;
        this.sPayCardsUseCaseProvider = sPayCardsUseCaseProvider;
        this.scenarioUseCaseProvider = scenarioUseCaseProvider;
        this.sessionIdFetcherProvider = sessionIdFetcherProvider;
        this.bnplCardsLoaderProvider = bnplCardsLoaderProvider;
        this.paymentFlagsProvider = paymentFlagsProvider;
        this.module = module;
    }

    @Override
    public PaymentViewModel get() {
        final PaymentStateHolder paymentStateHolder = this.stateProvider.get();
        final SdkStore sdkStore = this.storeProvider.get();
        final PaymentUseCase paymentUseCase = this.paymentUseCaseProvider.get();
        final SPayPaymentUseCase sPayPaymentUseCase = this.sPayPaymentUseCaseProvider.get();
        final PayRequestProcessor payRequestProcessor = this.payRequestProcessorProvider.get();
        final PaymentTokenUseCase paymentTokenUseCase = this.paymentTokenUseCaseProvider.get();
        final SPayResponseHandler sPayResponseHandler = this.sPayResponseHandlerProvider.get();
        final FingerprintViewModel fingerprintViewModel = this.fingerprintViewModelProvider.get();
        // By the constructor's wiring, this provider is a FingerprintHandlerFactory and the
        // fingerprint view model provider above is a FingerprintSessionFactory.
        final FingerprintSource fingerprintSource= this.fingerprintSourceProvider.get();
        final IpAddressUseCase ipAddressUseCase = this.ipAddressUseCaseProvider.get();
        final SPayCardsUseCase sPayCardsUseCase = this.sPayCardsUseCaseProvider.get();
        final ScenarioUseCase scenarioUseCase = this.scenarioUseCaseProvider.get();
        // SessionIdFetcherFactory wraps the store in a new fetcher on each call.
        final SessionIdFetcher sessionIdFetcher = this.sessionIdFetcherProvider.get();
        final BnplCardsLoader bnplCardsLoader = this.bnplCardsLoaderProvider.get();
        final PaymentFlags paymentFlags = this.paymentFlagsProvider.get();

        // New on every call, because ModuleFactory.get constructs one each time.
        final DynatraceUtil dynatraceUtil = this.module.get();
        // The arguments follow constructor-parameter order, with the utility object last. Adding a
        // dependency means adding a field, a constructor parameter and a slot here, all in the
        // same position.
        final PaymentViewModel result = new PaymentViewModel(paymentStateHolder, sdkStore, paymentUseCase, sPayPaymentUseCase, payRequestProcessor, paymentTokenUseCase, sPayResponseHandler, fingerprintViewModel, fingerprintSource, ipAddressUseCase, sPayCardsUseCase, scenarioUseCase, sessionIdFetcher, bnplCardsLoader, paymentFlags, dynatraceUtil);
        return result;
    }

}
