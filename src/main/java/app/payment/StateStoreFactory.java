/*
 * Dagger factory that builds an AgreementViewModel from a new utility object and the store on each
 * get.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StateStoreFactory implements Factory<AgreementViewModel> {
    public final ModuleFactory module;

    public final Provider<SdkStore> sdkStoreProvider;

    public StateStoreFactory(final ModuleFactory module,
                             final Provider<SdkStore> sdkStoreProvider) {
        this.module = module;
        this.sdkStoreProvider = sdkStoreProvider;
    }

    @Override
    public AgreementViewModel get() {
        // New on each call, since ModuleFactory.get constructs one every time; the store is shared
        // only if its provider caches it.
        final DynatraceUtil dynatraceUtil = this.module.get();
        final SdkStore sdkStore = this.sdkStoreProvider.get();
        final AgreementViewModel result = new AgreementViewModel(dynatraceUtil, sdkStore);;
        return result;
    }

}
