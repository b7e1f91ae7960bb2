/*
 * Dagger members injector for TranslationsFragment. Each injectMembers call takes one
 * PreferenceHelper from the provider and assigns it to the fragment's preferences field, through a
 * static helper that can also be called with a value directly.
 */
package android.matchclub.ru.matchtv.ui.translations;

import android.matchclub.ru.matchtv.preferences.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TranslationsFragment_MembersInjector implements MembersInjector<TranslationsFragment> {
  private final Provider<PreferenceHelper> preferencesProvider;

  public TranslationsFragment_MembersInjector(Provider<PreferenceHelper> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<TranslationsFragment> create(
      Provider<PreferenceHelper> preferencesProvider) {
    return new TranslationsFragment_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(TranslationsFragment instance) {
    // The provider is queried on every injection.
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(TranslationsFragment instance,
      PreferenceHelper preferences) {
    instance.preferences = preferences;
  }
}
