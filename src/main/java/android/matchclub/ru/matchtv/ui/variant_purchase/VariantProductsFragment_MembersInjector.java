/*
 * Dagger members injector for VariantProductsFragment. Each injectMembers call reads one
 * PreferenceHelper from the provider and hands it to the static setter, which other generated code
 * may also call directly.
 */
package android.matchclub.ru.matchtv.ui.variant_purchase;

import android.matchclub.ru.matchtv.preferences.PreferenceHelper;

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
    // The provider's scope decides whether every fragment gets the same helper.
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(VariantProductsFragment instance,
      PreferenceHelper preferences) {
    // A direct assignment, so the fragment's field must not be private.
    instance.preferences = preferences;
  }
}
