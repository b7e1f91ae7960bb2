/*
 * Dagger factory that builds an OrderScreenViewModel from a new utility object, the store and a
 * DataContractHolder. Each source is fetched again on every get.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentStateFactory implements Factory<OrderScreenViewModel> {
    public final ModuleFactory module;

    public final Provider<SdkStore> sdkStoreProvider;

    public final Provider<DataContractHolder> dataContractHolderProvider;

    public PaymentStateFactory(final ModuleFactory module,
                               final Provider<SdkStore> sdkStoreProvider,
                               final DataContractStoreFactory dataContractHolderProvider) {
        this.module = module;
        this.sdkStoreProvider = sdkStoreProvider;
        this.dataContractHolderProvider = dataContractHolderProvider;
    }

    @Override
    public OrderScreenViewModel get() {
        // ModuleFactory.get constructs a new object per call, so each view model holds its own
        // rather than a shared one.
        final DynatraceUtil dynatraceUtil = this.module.get();
        final SdkStore sdkStore = this.sdkStoreProvider.get();
        final DataContractHolder dataContractHolder = this.dataContractHolderProvider.get();
        final OrderScreenViewModel result = new OrderScreenViewModel(dynatraceUtil, sdkStore, dataContractHolder);;
        return result;
    }

}
