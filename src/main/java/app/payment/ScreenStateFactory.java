/*
 * Dagger factory that builds a ScreenStateViewModel from a new utility object and the store each
 * time get runs. Nothing is cached or null-checked.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScreenStateFactory implements Factory<ScreenStateViewModel> {
    /**
     * Held as a ModuleFactory rather than a Provider, so calls go straight to its get, which
     * builds a new object each time.
     */
    public final ModuleFactory module;

    public final Provider<SdkStore> sdkStoreProvider;

    public ScreenStateFactory(final ModuleFactory module,
                              final Provider<SdkStore> sdkStoreProvider) {
        this.module = module;
        this.sdkStoreProvider = sdkStoreProvider;
    }

    @Override
    public ScreenStateViewModel get() {
        final DynatraceUtil dynatraceUtil = this.module.get();
        final SdkStore sdkStore = this.sdkStoreProvider.get();
        final ScreenStateViewModel result = new ScreenStateViewModel(dynatraceUtil, sdkStore);;
        return result;
    }

}
