/*
 * Sets the PreferenceHelper field of an AboutActivity for Dagger. The Provider passed to create is
 * kept, and each injectMembers call takes one instance from it and stores it through the static
 * injectPreferences.
 */
package android.matchclub.ru.matchtv.ui.about;

import android.matchclub.ru.matchtv.preferences.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AboutActivity_MembersInjector implements MembersInjector<AboutActivity> {
  private final Provider<PreferenceHelper> preferencesProvider;

  public AboutActivity_MembersInjector(Provider<PreferenceHelper> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<AboutActivity> create(
      Provider<PreferenceHelper> preferencesProvider) {
    return new AboutActivity_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(AboutActivity instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(AboutActivity instance, PreferenceHelper preferences) {
    // A direct field write, so AboutActivity.preferences must stay package-visible under this
    // name.
    instance.preferences = preferences;
  }
}
