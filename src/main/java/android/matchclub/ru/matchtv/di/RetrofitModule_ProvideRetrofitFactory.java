/*
 * A Dagger Factory for the Retrofit client. Each get asks the Context provider for a Context and
 * passes it, with the module, to RetrofitModule.provideRetrofit.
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
public final class RetrofitModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final RetrofitModule module;

  // Read on every get rather than once at construction, so the Context comes from whatever binding
  // this provider stands for at that time.
  private final Provider<Context> contextProvider;

  public RetrofitModule_ProvideRetrofitFactory(RetrofitModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofit(module, contextProvider.get());
  }

  public static RetrofitModule_ProvideRetrofitFactory create(RetrofitModule module,
      Provider<Context> contextProvider) {
    return new RetrofitModule_ProvideRetrofitFactory(module, contextProvider);
  }

  // Throws NullPointerException when provideRetrofit returns null, instead of handing null to the
  // caller.
  public static Retrofit provideRetrofit(RetrofitModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideRetrofit(context));
  }
}
