/*
 * Sets the preferences field of a ProfileV3Fragment from a PreferenceHelper provider, taking one
 * value from the provider on each injectMembers call.
 */
package android.matchclub.ru.matchtv.ui.profile;

import android.matchclub.ru.matchtv.preferences.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger injector of the older ProfileV1Fragment, pointed at ProfileV3Fragment (the profile screen
 * that stands now); sets only the preferences field.
 */
public final class ProfileV1Fragment_MembersInjector implements MembersInjector<ProfileV3Fragment> {
  private final Provider<PreferenceHelper> preferencesProvider;

  public ProfileV1Fragment_MembersInjector(Provider<PreferenceHelper> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<ProfileV3Fragment> create(
      Provider<PreferenceHelper> preferencesProvider) {
    return new ProfileV1Fragment_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(ProfileV3Fragment instance) {
    // get() is called on every injection, so each fragment instance gets whatever the provider
    // hands out at that moment.
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Static so the field can be set without a provider; it writes instance.preferences directly, so
   * that field must stay visible within this package.
   */
  public static void injectPreferences(ProfileV3Fragment instance, PreferenceHelper preferences) {
    instance.preferences = preferences;
  }
}
