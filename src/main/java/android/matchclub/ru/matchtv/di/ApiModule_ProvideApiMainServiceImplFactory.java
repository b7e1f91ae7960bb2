/*
 * Adapts ApiModule.provideApiMainServiceImpl to Dagger's Factory interface. get fetches an ApiMain
 * from the provider, wraps it through the module, and refuses a null result. No instance is stored
 * here, so repeated get calls each build a new ApiMainImpl. Sharing only happens through scoping
 * outside this class.
 */
package android.matchclub.ru.matchtv.di;

import android.matchclub.ru.matchtv.rest.api.ApiMain;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideApiMainServiceImplFactory implements Factory<ApiMainImpl> {
  private final ApiModule module;

  private final Provider<ApiMain> serviceProvider;

  public ApiModule_ProvideApiMainServiceImplFactory(ApiModule module,
      Provider<ApiMain> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ApiMainImpl get() {
    // serviceProvider.get() runs first, so a failure to build ApiMain surfaces before the module
    // method is reached.
    return provideApiMainServiceImpl(module, serviceProvider.get());
  }

  public static ApiModule_ProvideApiMainServiceImplFactory create(ApiModule module,
      Provider<ApiMain> serviceProvider) {
    return new ApiModule_ProvideApiMainServiceImplFactory(module, serviceProvider);
  }

  public static ApiMainImpl provideApiMainServiceImpl(ApiModule instance, ApiMain service) {
    // A null from the module method becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideApiMainServiceImpl(service), "Cannot return null from a non-@Nullable @Provides method");
  }
}
