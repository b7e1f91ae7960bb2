/*
 * Sets the PreferenceHelper field of an AboutStepFragment for Dagger. create keeps the Provider,
 * and each injectMembers call takes one instance from it and passes it to the static
 * injectPreferences, which writes the field directly.
 */
package android.matchclub.ru.matchtv.ui.about;

import android.matchclub.ru.matchtv.preferences.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AboutStepFragment_MembersInjector implements MembersInjector<AboutStepFragment> {
  private final Provider<PreferenceHelper> preferencesProvider;

  public AboutStepFragment_MembersInjector(Provider<PreferenceHelper> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<AboutStepFragment> create(
      Provider<PreferenceHelper> preferencesProvider) {
    return new AboutStepFragment_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(AboutStepFragment instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(AboutStepFragment instance, PreferenceHelper preferences) {
    // Needs AboutStepFragment.preferences to stay package-visible under this name.
    instance.preferences = preferences;
  }
}
