/*
 * Injects a PreferenceHelper into the preferences field of a PurchaseFragmentV2. Each
 * injectMembers call takes a fresh value from the held Provider.
 */
package android.matchclub.ru.matchtv.ui.purchase_v2;

import android.matchclub.ru.matchtv.preferences.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PurchaseFragmentV2_MembersInjector implements MembersInjector<PurchaseFragmentV2> {
  private final Provider<PreferenceHelper> preferencesProvider;

  public PurchaseFragmentV2_MembersInjector(Provider<PreferenceHelper> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<PurchaseFragmentV2> create(
      Provider<PreferenceHelper> preferencesProvider) {
    return new PurchaseFragmentV2_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(PurchaseFragmentV2 instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Writes straight to the field, so preferences must be visible from this package. The static
   * form lets a caller inject a ready value without a Provider.
   */
  public static void injectPreferences(PurchaseFragmentV2 instance, PreferenceHelper preferences) {
    instance.preferences = preferences;
  }
}
