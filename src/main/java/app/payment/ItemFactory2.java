/*
 * Builds a new FakeBankAuthViewModel on each get() from a DynatraceUtil, the SDK config and a
 * SessionIdFetcher.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ItemFactory2 implements Factory {
  public final ModuleFactory source;

  public final Provider<SPayDataContract> configProvider;

  public final Provider<SessionIdFetcher> cacheProvider;

  /**
   * Takes a SessionIdFetcherFactory but stores it as a Provider, so each get() asks it for a
   * fetcher.
   */
  public ItemFactory2(ModuleFactory source, Provider configProvider,
      SessionIdFetcherFactory cacheProvider) {
    this.source = source;
    this.configProvider = configProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public Object get() {
    DynatraceUtil dynatraceUtil = (DynatraceUtil) source.get();
    SPayDataContract config = configProvider.get();
    SessionIdFetcher cache = cacheProvider.get();
    return new FakeBankAuthViewModel(dynatraceUtil, config, cache);
  }
}
