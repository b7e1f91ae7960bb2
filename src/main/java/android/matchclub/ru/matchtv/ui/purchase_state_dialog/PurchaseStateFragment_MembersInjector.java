/*
 * Fills the fragment's preferences field for Dagger. create wraps a provider, and injectMembers
 * asks it for one PreferenceHelper on each call. It then passes that helper to injectPreferences,
 * which assigns the field.
 */
package android.matchclub.ru.matchtv.ui.purchase_state_dialog;

import android.matchclub.ru.matchtv.preferences.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PurchaseStateFragment_MembersInjector
    implements MembersInjector<PurchaseStateFragment> {
  private final Provider<PreferenceHelper> preferencesProvider;

  public PurchaseStateFragment_MembersInjector(Provider<PreferenceHelper> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<PurchaseStateFragment> create(
      Provider<PreferenceHelper> preferencesProvider) {
    return new PurchaseStateFragment_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(PurchaseStateFragment instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(PurchaseStateFragment instance,
      PreferenceHelper preferences) {
    // This direct assignment requires preferences to stay non-private in the fragment.
    instance.preferences = preferences;
  }
}
