/*
 * Dagger factory that builds a CloseSdkViewModel from a new utility object, the store and a
 * DataContractHolder. Each source is asked again on every get.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceFactory implements Factory<CloseSdkViewModel> {
    public final ModuleFactory module;

    public final Provider<SdkStore> sdkStoreProvider;

    /**
     * Filled from a DataContractStoreFactory and widened into a Provider field, in the same way as
     * in PaymentStateFactory.
     */
    public final Provider<DataContractHolder> dataContractHolderProvider;

    public ServiceFactory(final ModuleFactory module,
                          final Provider<SdkStore> sdkStoreProvider,
                          final DataContractStoreFactory dataContractHolderProvider) {
        this.module = module;
        this.sdkStoreProvider = sdkStoreProvider;
        this.dataContractHolderProvider = dataContractHolderProvider;
    }

    @Override
    public CloseSdkViewModel get() {
        // ModuleFactory.get constructs a new object per call, so this view model gets its own.
        final DynatraceUtil dynatraceUtil = this.module.get();
        final SdkStore sdkStore = this.sdkStoreProvider.get();
        final DataContractHolder dataContractHolder = this.dataContractHolderProvider.get();
        final CloseSdkViewModel result = new CloseSdkViewModel(dynatraceUtil, sdkStore, dataContractHolder);;
        return result;
    }

}
