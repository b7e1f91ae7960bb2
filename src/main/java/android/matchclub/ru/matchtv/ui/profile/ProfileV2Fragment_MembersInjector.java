package android.matchclub.ru.matchtv.ui.profile;

import android.matchclub.ru.matchtv.preferences.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger injector for ProfileV2Fragment; sets only the preferences field.
 */
public final class ProfileV2Fragment_MembersInjector implements MembersInjector<ProfileV2Fragment> {
  private final Provider<PreferenceHelper> preferencesProvider;

  public ProfileV2Fragment_MembersInjector(Provider<PreferenceHelper> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<ProfileV2Fragment> create(
      Provider<PreferenceHelper> preferencesProvider) {
    return new ProfileV2Fragment_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(ProfileV2Fragment instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Direct field write; the field must not be private.
   */
  public static void injectPreferences(ProfileV2Fragment instance, PreferenceHelper preferences) {
    instance.preferences = preferences;
  }
}
