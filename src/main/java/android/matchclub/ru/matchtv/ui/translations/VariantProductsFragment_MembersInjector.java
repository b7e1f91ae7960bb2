/*
 * Dagger members injector for VariantProductsFragment: each injectMembers call fills the
 * fragment's preferences field with a PreferenceHelper from the provider given at construction.
 */
package android.matchclub.ru.matchtv.ui.translations;

import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.ui.variant_purchase.VariantProductsFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VariantProductsFragment_MembersInjector implements MembersInjector<VariantProductsFragment> {
  private final Provider<PreferenceHelper> preferencesProvider;

  public VariantProductsFragment_MembersInjector(Provider<PreferenceHelper> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<VariantProductsFragment> create(
      Provider<PreferenceHelper> preferencesProvider) {
    return new VariantProductsFragment_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(VariantProductsFragment instance) {
    // Calls get on every injection, so the provider decides whether fragments share one
    // PreferenceHelper.
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(VariantProductsFragment instance,
      PreferenceHelper preferences) {
    // Writes the field directly, so preferences must be visible from this package, which differs
    // from the fragment's.
    instance.preferences = preferences;
  }
}
