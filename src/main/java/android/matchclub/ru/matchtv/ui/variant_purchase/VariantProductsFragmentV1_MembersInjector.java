/*
 * Dagger members injector that fills the fragment's preferences field. Each injectMembers call
 * takes one PreferenceHelper from the provider and passes it to the static injectPreferences,
 * which can also be called on its own.
 */
package android.matchclub.ru.matchtv.ui.variant_purchase;

import android.matchclub.ru.matchtv.preferences.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VariantProductsFragmentV1_MembersInjector implements MembersInjector<VariantProductsFragmentV1> {
  private final Provider<PreferenceHelper> preferencesProvider;

  public VariantProductsFragmentV1_MembersInjector(Provider<PreferenceHelper> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<VariantProductsFragmentV1> create(
      Provider<PreferenceHelper> preferencesProvider) {
    return new VariantProductsFragmentV1_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(VariantProductsFragmentV1 instance) {
    // Whether get() returns a shared or a new helper depends on how the binding is scoped in the
    // component.
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(VariantProductsFragmentV1 instance,
      PreferenceHelper preferences) {
    // The field is assigned directly, so it cannot be private.
    instance.preferences = preferences;
  }
}
