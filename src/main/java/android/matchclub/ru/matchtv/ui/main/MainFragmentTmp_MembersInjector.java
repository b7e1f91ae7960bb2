/*
 * Fills the preferences field of a MainFragmentTmp with a PreferenceHelper taken from the supplied
 * Provider. injectMembers fetches one value from the provider per call and passes it to the static
 * injectPreferences, which can also be called directly with a ready value.
 */
package android.matchclub.ru.matchtv.ui.main;

import android.matchclub.ru.matchtv.preferences.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainFragmentTmp_MembersInjector implements MembersInjector<MainFragmentTmp> {
  private final Provider<PreferenceHelper> preferencesProvider;

  public MainFragmentTmp_MembersInjector(Provider<PreferenceHelper> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<MainFragmentTmp> create(
      Provider<PreferenceHelper> preferencesProvider) {
    return new MainFragmentTmp_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(MainFragmentTmp instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Assigns the field directly, so MainFragmentTmp.preferences must not be private.
   */
  public static void injectPreferences(MainFragmentTmp instance, PreferenceHelper preferences) {
    instance.preferences = preferences;
  }
}
