/*
 * Supplies a Class2faApi on demand by taking a Config and an OkHttpClient from their providers and
 * passing both to TwoFaModule.provideTwoFaApi. The static create builds a reusable factory, while
 * the static provideTwoFaApi lets a caller that already holds the values build the API directly.
 */
package ru.evtatia.sdk.two_fa.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import ru.evtatia.sdk.two_fa.Config;
import ru.evtatia.sdk.two_fa.api.Class2faApi;

public final class TwoFaModule_ProvideTwoFaApiFactory implements Factory<Class2faApi> {
  private final TwoFaModule module;

  private final Provider<Config> configProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  public TwoFaModule_ProvideTwoFaApiFactory(TwoFaModule module,
      Provider<Config> configProvider, Provider<OkHttpClient> httpClientProvider) {
    this.module = module;
    this.configProvider = configProvider;
    this.httpClientProvider = httpClientProvider;
  }

  public static TwoFaModule_ProvideTwoFaApiFactory create(TwoFaModule module,
      Provider<Config> configProvider, Provider<OkHttpClient> httpClientProvider) {
    return new TwoFaModule_ProvideTwoFaApiFactory(module, configProvider, httpClientProvider);
  }

  public static Class2faApi provideTwoFaApi(TwoFaModule instance, Config config,
      OkHttpClient httpClient) {
    // A null result from the module method throws here, so injection sites never receive a null
    // Class2faApi.
    return Preconditions.checkNotNullFromProvides(instance.provideTwoFaApi(config, httpClient));
  }

  @Override
  public Class2faApi get() {
    // Each call asks both providers again and calls the module anew, because nothing is cached in
    // this factory.
    return provideTwoFaApi(module, configProvider.get(), httpClientProvider.get());
  }
}
