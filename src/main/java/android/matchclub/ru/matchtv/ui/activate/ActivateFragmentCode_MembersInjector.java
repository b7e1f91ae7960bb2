/*
 * Sets the PreferenceHelper field of an ActivateFragmentCode for Dagger. create keeps the
 * Provider, and each injectMembers call takes one instance from it and passes it to the static
 * injectPreferences, which assigns the fragment's package-visible field.
 */
package android.matchclub.ru.matchtv.ui.activate;

import android.matchclub.ru.matchtv.preferences.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivateFragmentCode_MembersInjector implements MembersInjector<ActivateFragmentCode> {
  private final Provider<PreferenceHelper> preferencesProvider;

  public ActivateFragmentCode_MembersInjector(Provider<PreferenceHelper> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<ActivateFragmentCode> create(
      Provider<PreferenceHelper> preferencesProvider) {
    return new ActivateFragmentCode_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(ActivateFragmentCode instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(ActivateFragmentCode instance, PreferenceHelper preferences) {
    // Relies on ActivateFragmentCode.preferences staying non-private under this name. The fragment
    // also injects itself through App.getAppComponent() in onCreate.
    instance.preferences = preferences;
  }
}
