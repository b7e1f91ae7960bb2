/*
 * Dagger members injector for TranslationsV3Fragment. Each injectMembers call takes one
 * PreferenceHelper from the provider and assigns it to the fragment's preferences field, through a
 * static helper that can also be called with a value directly.
 */
package android.matchclub.ru.matchtv.ui.translations;

import android.matchclub.ru.matchtv.preferences.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TranslationsV3Fragment_MembersInjector
    implements MembersInjector<TranslationsV3Fragment> {
  private final Provider<PreferenceHelper> preferencesProvider;

  public TranslationsV3Fragment_MembersInjector(Provider<PreferenceHelper> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<TranslationsV3Fragment> create(
      Provider<PreferenceHelper> preferencesProvider) {
    return new TranslationsV3Fragment_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(TranslationsV3Fragment instance) {
    // The provider is queried again on each injection.
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(TranslationsV3Fragment instance,
      PreferenceHelper preferences) {
    instance.preferences = preferences;
  }
}
