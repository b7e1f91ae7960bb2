/*
 * Supplies PreferenceHelper objects to Dagger by passing a Context from the injected provider to
 * PreferenceHelperModule.providePreferenceHelper.
 */
package android.matchclub.ru.matchtv.di;

import android.content.Context;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PreferenceHelperModule_ProvidePreferenceHelperFactory implements Factory<PreferenceHelper> {
  private final PreferenceHelperModule module;

  private final Provider<Context> contextProvider;

  // Stores the module and the Context provider; nothing is built until get() is called.
  public PreferenceHelperModule_ProvidePreferenceHelperFactory(PreferenceHelperModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PreferenceHelper get() {
    // Takes a fresh Context from the provider on every call and keeps no result of its own.
    return providePreferenceHelper(module, contextProvider.get());
  }

  public static PreferenceHelperModule_ProvidePreferenceHelperFactory create(
      PreferenceHelperModule module, Provider<Context> contextProvider) {
    return new PreferenceHelperModule_ProvidePreferenceHelperFactory(module, contextProvider);
  }

  public static PreferenceHelper providePreferenceHelper(PreferenceHelperModule instance,
      Context context) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so a
    // null never reaches an injection site.
    return Preconditions.checkNotNullFromProvides(instance.providePreferenceHelper(context));
  }
}
