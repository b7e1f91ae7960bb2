/*
 * Dagger factory that builds a PageViewModel from a new utility object, the store, the payment
 * flags and a PageTitleLoader. Each of these is fetched again on every get.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageViewModelFactory implements Factory<PageViewModel> {
    public final ModuleFactory module;

    public final Provider<SdkStore> sdkStoreProvider;
    public final Provider<PaymentFlags> paymentFlagsProvider;
    /**
     * Declared as a Provider while the constructor takes a PageTitleLoaderFactory; the assignment
     * compiles because Dagger's Factory extends Provider.
     */
    public final Provider<PageTitleLoader> pageTitleLoaderProvider;

    public PageViewModelFactory(final ModuleFactory module, final Provider<SdkStore> sdkStoreProvider, final Provider<PaymentFlags> paymentFlagsProvider, final PageTitleLoaderFactory pageTitleLoaderProvider) {
        this.module = module;
        this.sdkStoreProvider = sdkStoreProvider;
        this.paymentFlagsProvider = paymentFlagsProvider;
        this.pageTitleLoaderProvider = pageTitleLoaderProvider;
    }

    @Override
    public PageViewModel get() {
        // ModuleFactory.get constructs a new object on each call, so every view model gets its
        // own.
        final DynatraceUtil dynatraceUtil = this.module.get();
        final SdkStore sdkStore = this.sdkStoreProvider.get();
        final PaymentFlags paymentFlags = this.paymentFlagsProvider.get();
        // PageTitleLoaderFactory.get calls the constructor, so each view model also gets a new
        // loader.
        final PageTitleLoader pageTitleLoader = this.pageTitleLoaderProvider.get();
        final PageViewModel result = new PageViewModel(dynatraceUtil, sdkStore, paymentFlags, pageTitleLoader);;
        return result;
    }

}
