/*
 * Builds payment confirmation and bank list objects on top of a KassaComponent, reusing its public
 * providers for the API client, HTTP client factory, tmx client, failure mapper, config store,
 * context and metrics reporter. The constructor stores the parent before calling initialize,
 * because every factory there reads the parent's fields. Providers made here are memoized per
 * subcomponent. Two subcomponents over one KassaComponent therefore share its apiClient object,
 * but each creates its own SberPay confirmation and bank list source.
 */
package ru.evtatia.sdk.kassa.payments.di.component;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

import ru.evtatia.sdk.kassa.payments.confirmation.ConfirmationGateway;
import ru.evtatia.sdk.kassa.payments.confirmation.ConfirmationRepository;
import ru.evtatia.sdk.kassa.payments.confirmation.sberpay.SberPayConfirmation;
import ru.evtatia.sdk.kassa.payments.confirmation.sberpay.SberPayConfirmationHolder;
import ru.evtatia.sdk.kassa.payments.confirmation.sberpay.SberPayConfirmationUseCase;
import ru.evtatia.sdk.kassa.payments.di.module.ApiClientModule_ApiClientFactory;
import ru.evtatia.sdk.kassa.payments.di.module.ConfirmationApiModule_ProvideConfirmationApiFactory;
import ru.evtatia.sdk.kassa.payments.di.module.ConfirmationHttpModule_ProvideConfirmationHttpFactory;
import ru.evtatia.sdk.kassa.payments.di.module.ConfirmationModule;
import ru.evtatia.sdk.kassa.payments.di.module.ConfirmationRepositoryModule;
import ru.evtatia.sdk.kassa.payments.di.module.ConfirmationUseCaseModule_ProvideBankListSourceFactory;
import ru.evtatia.sdk.kassa.payments.di.module.GatewayModule_ConfirmationGatewayFactory;
import ru.evtatia.sdk.kassa.payments.di.module.PaymentModule;
import ru.evtatia.sdk.kassa.payments.di.module.PaymentRepositoryModule_PaymentRepositoryFactory;
import ru.evtatia.sdk.kassa.payments.di.module.SberPayModule_SberPayConfirmationFactory;
import ru.evtatia.sdk.kassa.payments.payment.sbp.bankList.impl.BankListFactory;
import ru.evtatia.sdk.kassa.payments.payment.sbp.bankList.impl.BankListModule;
import ru.evtatia.sdk.kassa.payments.payment.sbp.bankList.impl.BankListSource;

public final class PaymentSubcomponent {
    public Provider<BankListSource> bankListSource;
    public Provider<SberPayConfirmation> sberPayConfirmation;
    public Factory confirmationRepository;
    public Factory bankListFactory;
    public Factory sberPayConfirmationUseCase;
    public final KassaComponent kassaComponent;

    public PaymentSubcomponent(KassaComponent kassaComponent, ConfirmationRepositoryModule confirmationRepositoryModule, PaymentModule module, ConfirmationModule confirmationModule) {
        this.kassaComponent = kassaComponent;
        initialize(confirmationRepositoryModule, module, confirmationModule);
    }

    @SuppressWarnings("unchecked")
    public final void initialize(final ConfirmationRepositoryModule confirmationRepositoryModule, final PaymentModule module, final ConfirmationModule confirmationModule) {
        // The inner repository provider is memoized but kept in no field, so only this SberPay
        // confirmation factory reaches it. It is built from the parent's HTTP pieces and is
        // separate from the parent's paymentRepository.
        this.sberPayConfirmation = DoubleCheck.provider(new SberPayModule_SberPayConfirmationFactory(confirmationModule, kassaComponent.apiClient, DoubleCheck.provider(new PaymentRepositoryModule_PaymentRepositoryFactory(module, kassaComponent.httpClientFactory, kassaComponent.tmxHttpClient, kassaComponent.apiFailureMapper)), kassaComponent.configStore));
        // The ConfirmationRepository and its ConfirmationGateway are constructed right here,
        // during initialize, unlike the provider-backed objects. InstanceFactory then returns that
        // one repository, while the gateway and API client inside stay behind memoized providers.
        this.confirmationRepository = InstanceFactory.create(new ConfirmationRepository(new ConfirmationGateway(DoubleCheck.provider(new GatewayModule_ConfirmationGatewayFactory(confirmationModule, DoubleCheck.provider(new ApiClientModule_ApiClientFactory(confirmationModule, kassaComponent.apiClient)))))));
        // Reads sberPayConfirmation, so that field must be assigned above this line. The holder
        // and the use case are created eagerly as well.
        this.sberPayConfirmationUseCase = InstanceFactory.create(new SberPayConfirmationUseCase(new SberPayConfirmationHolder(sberPayConfirmation)));
        // Three nested memoized providers, none kept in a field. The HTTP layer comes first, then
        // a confirmation API over it and the parent's apiClient, then the bank list source with
        // the context.
        this.bankListSource = DoubleCheck.provider(new ConfirmationUseCaseModule_ProvideBankListSourceFactory(confirmationRepositoryModule, kassaComponent.contextFactory, DoubleCheck.provider(new ConfirmationApiModule_ProvideConfirmationApiFactory(confirmationRepositoryModule, DoubleCheck.provider(new ConfirmationHttpModule_ProvideConfirmationHttpFactory(confirmationRepositoryModule, kassaComponent.httpClientFactory, kassaComponent.tmxHttpClient, kassaComponent.apiFailureMapper)), kassaComponent.apiClient))));
        // Must follow bankListSource, which it wraps together with the parent's metricsReporter.
        this.bankListFactory = InstanceFactory.create(new BankListFactory(new BankListModule(kassaComponent.metricsReporter, this.bankListSource)));
    }
}
