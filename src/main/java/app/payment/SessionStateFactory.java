/*
 * Dagger factory that builds a SessionStateViewModel from a new utility object and the store each
 * time get runs.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionStateFactory implements Factory<SessionStateViewModel> {
    public final ModuleFactory module;

    public final Provider<SdkStore> sdkStoreProvider;

    public SessionStateFactory(final ModuleFactory module, final Provider<SdkStore> sdkStoreProvider) {
        this.module = module;
        this.sdkStoreProvider = sdkStoreProvider;
    }

    @Override
    public SessionStateViewModel get() {
        // ModuleFactory.get constructs a new object per call, so two view models built here never
        // share one.
        final DynatraceUtil dynatraceUtil = this.module.get();
        final SdkStore sdkStore = this.sdkStoreProvider.get();
        final SessionStateViewModel result = new SessionStateViewModel(dynatraceUtil, sdkStore);;
        return result;
    }

}
