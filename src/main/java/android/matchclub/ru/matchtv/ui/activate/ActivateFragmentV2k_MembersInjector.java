/*
 * Dagger members injector for ActivateFragmentV2k: it keeps a PreferenceHelper provider and, on
 * injectMembers, assigns the helper it provides to the instance's preferences field.
 */
package android.matchclub.ru.matchtv.ui.activate;

import android.matchclub.ru.matchtv.preferences.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivateFragmentV2k_MembersInjector implements MembersInjector<ActivateFragmentV2k> {
  private final Provider<PreferenceHelper> preferencesProvider;

  public ActivateFragmentV2k_MembersInjector(Provider<PreferenceHelper> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<ActivateFragmentV2k> create(
      Provider<PreferenceHelper> preferencesProvider) {
    return new ActivateFragmentV2k_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(ActivateFragmentV2k instance) {
    // The provider is asked again on each injection; the static injectPreferences also lets
    // callers pass a helper in directly.
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(
      ActivateFragmentV2k instance, PreferenceHelper preferences) {
    instance.preferences = preferences;
  }
}
