package android.matchclub.ru.matchtv.ui.profile;

import android.matchclub.ru.matchtv.preferences.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger injector for ProfileV1Fragment; sets only the preferences field.
 */
public final class ProfileV1Fragment_MembersInjector implements MembersInjector<ProfileV1Fragment> {
  private final Provider<PreferenceHelper> preferencesProvider;

  public ProfileV1Fragment_MembersInjector(Provider<PreferenceHelper> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<ProfileV1Fragment> create(
      Provider<PreferenceHelper> preferencesProvider) {
    return new ProfileV1Fragment_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(ProfileV1Fragment instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Direct field write; the field must not be private.
   */
  public static void injectPreferences(ProfileV1Fragment instance, PreferenceHelper preferences) {
    instance.preferences = preferences;
  }
}
