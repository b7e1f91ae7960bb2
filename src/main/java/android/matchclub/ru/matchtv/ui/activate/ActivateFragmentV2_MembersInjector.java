/*
 * Dagger members injector for ActivateFragmentV2: it keeps a PreferenceHelper provider and, for
 * each injectMembers call, writes the provided helper into the fragment's package-private
 * preferences field.
 */
package android.matchclub.ru.matchtv.ui.activate;

import android.matchclub.ru.matchtv.preferences.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivateFragmentV2_MembersInjector implements MembersInjector<ActivateFragmentV2> {
  private final Provider<PreferenceHelper> preferencesProvider;

  public ActivateFragmentV2_MembersInjector(Provider<PreferenceHelper> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<ActivateFragmentV2> create(
      Provider<PreferenceHelper> preferencesProvider) {
    return new ActivateFragmentV2_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(ActivateFragmentV2 instance) {
    // get is called on every injection, so whether fragments share one helper depends on how the
    // provider's binding is scoped.
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(
      ActivateFragmentV2 instance, PreferenceHelper preferences) {
    instance.preferences = preferences;
  }
}
