/*
 * Wraps ApiServicesModule.provideApiMainService as a Factory. get reads a Retrofit from the
 * provider and asks the module to create the ApiMain interface from it. A null result is rejected.
 * Nothing is cached in this class, so each call creates a new service object unless it is wrapped
 * in a scope.
 */
package android.matchclub.ru.matchtv.di;

import android.matchclub.ru.matchtv.rest.api.ApiMain;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiServicesModule_ProvideApiMainServiceFactory implements Factory<ApiMain> {
  private final ApiServicesModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiServicesModule_ProvideApiMainServiceFactory(ApiServicesModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiMain get() {
    // The Retrofit comes from retrofitProvider, which for this binding carries the instance
    // qualified as Retrofit.
    return provideApiMainService(module, retrofitProvider.get());
  }

  public static ApiServicesModule_ProvideApiMainServiceFactory create(ApiServicesModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiServicesModule_ProvideApiMainServiceFactory(module, retrofitProvider);
  }

  public static ApiMain provideApiMainService(ApiServicesModule instance, Retrofit retrofit) {
    // Converts a null return from the module into a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideApiMainService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
