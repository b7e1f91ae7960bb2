/*
 * Dagger factory that wraps the store from its provider in a new SessionIdFetcher on each get,
 * with no caching or null check.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionIdFetcherFactory implements Factory<SessionIdFetcher> {
    public final Provider<SdkStore> sdkStoreProvider;

    public SessionIdFetcherFactory(final Provider<SdkStore> sdkStoreProvider) {
        this.sdkStoreProvider = sdkStoreProvider;
    }

    @Override
    public SessionIdFetcher get() {
        final SdkStore sdkStore = this.sdkStoreProvider.get();
        final SessionIdFetcher result = new SessionIdFetcher(sdkStore);;
        return result;
    }

}
