/*
 * Dagger factory that builds a new PageTitleLoader from an HtmlPageApi and the store on each get.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageTitleLoaderFactory implements Factory<PageTitleLoader> {
    public final PageTitleApiFactory pageTitleApiProvider;

    public final Provider<SdkStore> sdkStoreProvider;

    public PageTitleLoaderFactory(final PageTitleApiFactory pageTitleApiProvider,
                                  final Provider<SdkStore> sdkStoreProvider) {
        this.pageTitleApiProvider = pageTitleApiProvider;
        this.sdkStoreProvider = sdkStoreProvider;
    }

    @Override
    public PageTitleLoader get() {
        // Both dependencies are requested again on every get, and neither the result nor its
        // inputs are cached or checked for null here.
        final HtmlPageApi htmlPageApi = this.pageTitleApiProvider.get();
        final SdkStore sdkStore = this.sdkStoreProvider.get();
        final PageTitleLoader result = new PageTitleLoader(htmlPageApi, sdkStore);
        return result;
    }
}
