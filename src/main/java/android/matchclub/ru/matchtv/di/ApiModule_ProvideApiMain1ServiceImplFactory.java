/*
 * Adapts ApiModule.provideApiMain1ServiceImpl to Dagger's Factory interface. get asks the provider
 * for an ApiTracking, passes it to the module method, and rejects a null result. This factory
 * keeps no instance of its own, so each get call builds a new ApiTrackingImpl. Any single-instance
 * behaviour comes from the scoping applied around it.
 */
package android.matchclub.ru.matchtv.di;

import android.matchclub.ru.matchtv.rest.api.ApiTracking;
import android.matchclub.ru.matchtv.rest.api.ApiTrackingImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideApiMain1ServiceImplFactory implements Factory<ApiTrackingImpl> {
  private final ApiModule module;

  private final Provider<ApiTracking> serviceProvider;

  public ApiModule_ProvideApiMain1ServiceImplFactory(ApiModule module,
      Provider<ApiTracking> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ApiTrackingImpl get() {
    // The service is resolved on every call, so the provider's own scope decides whether the same
    // ApiTracking is reused.
    return provideApiMain1ServiceImpl(module, serviceProvider.get());
  }

  public static ApiModule_ProvideApiMain1ServiceImplFactory create(ApiModule module,
      Provider<ApiTracking> serviceProvider) {
    return new ApiModule_ProvideApiMain1ServiceImplFactory(module, serviceProvider);
  }

  public static ApiTrackingImpl provideApiMain1ServiceImpl(ApiModule instance,
      ApiTracking service) {
    // checkNotNull throws a NullPointerException with this message if the module method returns
    // null.
    return Preconditions.checkNotNull(instance.provideApiMain1ServiceImpl(service), "Cannot return null from a non-@Nullable @Provides method");
  }
}
