/*
 * Wraps ApiServicesModule.provideApiMain1Service as a Factory. get takes the Retrofit bound under
 * its qualifier from retrofitProvider and hands it to the module. The module turns it into an
 * ApiTracking implementation, and a null result raises an error. The factory stores only the
 * module and provider, so every get repeats retrofit.create.
 */
package android.matchclub.ru.matchtv.di;

import android.matchclub.ru.matchtv.rest.api.ApiTracking;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiServicesModule_ProvideApiMain1ServiceFactory implements Factory<ApiTracking> {
  private final ApiServicesModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiServicesModule_ProvideApiMain1ServiceFactory(ApiServicesModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiTracking get() {
    // The Retrofit passed here is whichever instance the component wired into retrofitProvider,
    // which for this binding is the one named Retrofit1.
    return provideApiMain1Service(module, retrofitProvider.get());
  }

  public static ApiServicesModule_ProvideApiMain1ServiceFactory create(ApiServicesModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiServicesModule_ProvideApiMain1ServiceFactory(module, retrofitProvider);
  }

  public static ApiTracking provideApiMain1Service(ApiServicesModule instance,
      Retrofit retrofit) {
    // Fails fast with a NullPointerException if the module ever returns null, instead of handing
    // null to injected fields.
    return Preconditions.checkNotNull(instance.provideApiMain1Service(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
