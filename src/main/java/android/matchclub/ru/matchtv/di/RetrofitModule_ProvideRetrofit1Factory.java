/*
 * Dagger factory for the Retrofit instance named "Retrofit1", delegating to
 * RetrofitModule.provideRetrofit1 with a Context from the provider.
 */
package android.matchclub.ru.matchtv.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RetrofitModule_ProvideRetrofit1Factory implements Factory<Retrofit> {
  private final RetrofitModule module;

  private final Provider<Context> contextProvider;

  public RetrofitModule_ProvideRetrofit1Factory(RetrofitModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Retrofit get() {
    // Every get() calls the module method, which runs create() again and builds a new OkHttp
    // client and Retrofit; provideRetrofit1 below null-checks the result.
    return provideRetrofit1(module, contextProvider.get());
  }

  public static RetrofitModule_ProvideRetrofit1Factory create(RetrofitModule module,
      Provider<Context> contextProvider) {
    return new RetrofitModule_ProvideRetrofit1Factory(module, contextProvider);
  }

  public static Retrofit provideRetrofit1(RetrofitModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideRetrofit1(context));
  }
}
