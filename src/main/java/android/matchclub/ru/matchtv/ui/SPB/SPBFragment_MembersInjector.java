/*
 * Sets the PreferenceHelper field of an SPBFragment for Dagger. Each injectMembers call takes one
 * PreferenceHelper from the stored Provider and passes it to the static injectPreferences, which
 * writes the fragment's package-visible preferences field directly.
 */
package android.matchclub.ru.matchtv.ui.SPB;

import android.matchclub.ru.matchtv.preferences.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SPBFragment_MembersInjector implements MembersInjector<SPBFragment> {
  private final Provider<PreferenceHelper> preferencesProvider;

  public SPBFragment_MembersInjector(Provider<PreferenceHelper> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<SPBFragment> create(
      Provider<PreferenceHelper> preferencesProvider) {
    return new SPBFragment_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(SPBFragment instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(SPBFragment instance, PreferenceHelper preferences) {
    // Writes the field directly, so preferences must stay non-private and keep this name in
    // SPBFragment.
    instance.preferences = preferences;
  }
}
