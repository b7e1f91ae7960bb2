/*
 * Dagger factory that builds a new BnplCardsLoader from two payment-flow use cases, a
 * GetPaymentFlowUseCase, the payment state holder and the store. Each get asks all five sources in
 * constructor order and passes the results on positionally, with nothing cached or null-checked
 * here.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentSessionFactory implements Factory<BnplCardsLoader> {
    public final Provider<PaymentFlowUseCase> paymentFlowUseCaseProvider;

    public final Provider<PaymentFlowUseCase2> paymentFlowUseCase2Provider;

    public final Provider<GetPaymentFlowUseCase> getPaymentFlowUseCaseProvider;

    public final Provider<PaymentStateHolder> paymentStateHolderProvider;

    public final Provider<SdkStore> sdkStoreProvider;

    /**
     * The first three sources arrive as concrete factories (PaymentInteractorFactory,
     * UseCaseFactory and PaymentDataFactory) and are widened into Provider fields. The state
     * holder and the store come in as Providers.
     */
    public PaymentSessionFactory(final PaymentInteractorFactory paymentFlowUseCaseProvider,
                                 final UseCaseFactory paymentFlowUseCase2Provider,
                                 final PaymentDataFactory getPaymentFlowUseCaseProvider,
                                 final Provider<PaymentStateHolder> paymentStateHolderProvider,
                                 final Provider<SdkStore> sdkStoreProvider) {
        this.paymentFlowUseCaseProvider = paymentFlowUseCaseProvider;
        this.paymentFlowUseCase2Provider = paymentFlowUseCase2Provider;
        this.getPaymentFlowUseCaseProvider = getPaymentFlowUseCaseProvider;
        this.paymentStateHolderProvider = paymentStateHolderProvider;
        this.sdkStoreProvider = sdkStoreProvider;
    }

    @Override
    public BnplCardsLoader get() {
        final PaymentFlowUseCase paymentFlowUseCase = this.paymentFlowUseCaseProvider.get();
        final PaymentFlowUseCase2 paymentFlowUseCase2 = this.paymentFlowUseCase2Provider.get();
        // PaymentDataFactory builds a new use case, with a new ApiCallHandler, on each call, so
        // every loader gets fresh ones.
        final GetPaymentFlowUseCase getPaymentFlowUseCase = this.getPaymentFlowUseCaseProvider.get();
        final PaymentStateHolder paymentStateHolder = this.paymentStateHolderProvider.get();
        final SdkStore sdkStore = this.sdkStoreProvider.get();
        final BnplCardsLoader result = new BnplCardsLoader(paymentFlowUseCase, paymentFlowUseCase2, getPaymentFlowUseCase, paymentStateHolder, sdkStore);;
        return result;
    }

}
