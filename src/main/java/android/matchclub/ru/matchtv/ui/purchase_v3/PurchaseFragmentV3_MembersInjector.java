/*
 * Injects a PreferenceHelper into the preferences field of a PurchaseFragmentV3. A new value is
 * taken from the held Provider on every injectMembers call.
 */
package android.matchclub.ru.matchtv.ui.purchase_v3;

import android.matchclub.ru.matchtv.preferences.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PurchaseFragmentV3_MembersInjector implements MembersInjector<PurchaseFragmentV3> {
  private final Provider<PreferenceHelper> preferencesProvider;

  public PurchaseFragmentV3_MembersInjector(Provider<PreferenceHelper> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<PurchaseFragmentV3> create(
      Provider<PreferenceHelper> preferencesProvider) {
    return new PurchaseFragmentV3_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(PurchaseFragmentV3 instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Assigns the field directly, so preferences must be reachable from this package. Callers that
   * already hold a value can use this without a Provider.
   */
  public static void injectPreferences(PurchaseFragmentV3 instance, PreferenceHelper preferences) {
    instance.preferences = preferences;
  }
}
