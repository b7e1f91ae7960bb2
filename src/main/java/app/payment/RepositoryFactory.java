/*
 * Builds a new SPayCardsUseCase on each get() from the SpayApi, the SPayStorage, the SDK config
 * and an ApiCallHandler, reading each provider when get() is called.
 */
package app.payment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RepositoryFactory implements Factory {
  public final Provider<SpayApi> spayApi;

  public final Provider<SPayStorage> session;

  public final Provider<SPayDataContract> config;

  public final ApiCallHandlerFactory repositoryProvider;

  /**
   * The API parameter is typed as PaymentRepositoryFactory, so only that concrete factory can
   * supply the API here, while the other providers are untyped.
   */
  public RepositoryFactory(PaymentRepositoryFactory spayApi, Provider session,
      Provider config, ApiCallHandlerFactory repositoryProvider) {
    this.spayApi = spayApi;
    this.session = session;
    this.config = config;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public Object get() {
    SpayApi api = spayApi.get();
    SPayStorage storage = session.get();
    SPayDataContract contract = this.config.get();
    ApiCallHandler handler = (ApiCallHandler) repositoryProvider.get();
    return new SPayCardsUseCase(api, storage, contract, handler);
  }
}
