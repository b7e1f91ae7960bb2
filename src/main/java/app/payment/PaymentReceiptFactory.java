/*
 * Dagger factory that builds a ClearSdkViewModel from a new utility object, the store and a
 * DataContractHolder. Each source is asked again on every get.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentReceiptFactory implements Factory<ClearSdkViewModel> {
    public final ModuleFactory module;

    public final Provider<SdkStore> sdkStoreProvider;

    /**
     * Filled from a DataContractStoreFactory, which PaymentStateFactory and ServiceFactory also
     * take in the same position.
     */
    public final Provider<DataContractHolder> dataContractHolderProvider;

    public PaymentReceiptFactory(final ModuleFactory module,
                                 final Provider<SdkStore> sdkStoreProvider,
                                 final DataContractStoreFactory dataContractHolderProvider) {
        this.module = module;
        this.sdkStoreProvider = sdkStoreProvider;
        this.dataContractHolderProvider = dataContractHolderProvider;
    }

    @Override
    public ClearSdkViewModel get() {
        // ModuleFactory.get constructs a new object per call, so this view model holds its own.
        final DynatraceUtil dynatraceUtil = this.module.get();
        final SdkStore sdkStore = this.sdkStoreProvider.get();
        final DataContractHolder dataContractHolder = this.dataContractHolderProvider.get();
        final ClearSdkViewModel result = new ClearSdkViewModel(dynatraceUtil, sdkStore, dataContractHolder);;
        return result;
    }

}
