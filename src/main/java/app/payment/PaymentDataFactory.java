/*
 * Dagger factory that builds a new GetPaymentFlowUseCase from the SpayApi supplied by
 * PaymentRepositoryFactory and an ApiCallHandler.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentDataFactory implements Factory<GetPaymentFlowUseCase> {
    public final Provider<SpayApi> spayApiProvider;

    public final ApiCallHandlerFactory apiCallHandlerFactory;

    public PaymentDataFactory(final PaymentRepositoryFactory spayApiProvider,
                              final ApiCallHandlerFactory apiCallHandlerFactory) {
        this.spayApiProvider = spayApiProvider;
        this.apiCallHandlerFactory = apiCallHandlerFactory;
    }

    @Override
    public GetPaymentFlowUseCase get() {
        final SpayApi spayApi = this.spayApiProvider.get();
        // ApiCallHandlerFactory.get makes a new handler on each call, so two use cases from this
        // factory never share one.
        final ApiCallHandler apiCallHandler = this.apiCallHandlerFactory.get();
        final GetPaymentFlowUseCase result = new GetPaymentFlowUseCase(spayApi, apiCallHandler);;
        return result;
    }

}
