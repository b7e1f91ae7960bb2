/*
 * Dagger members injector for ProfileFragment: it keeps a provider of PreferenceHelper, and on
 * injectMembers it takes one instance from the provider and writes it into the fragment's
 * preferences field.
 */
package android.matchclub.ru.matchtv.ui.profile;

import android.matchclub.ru.matchtv.preferences.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
  private final Provider<PreferenceHelper> preferencesProvider;

  public ProfileFragment_MembersInjector(Provider<PreferenceHelper> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<ProfileFragment> create(
      Provider<PreferenceHelper> preferencesProvider) {
    return new ProfileFragment_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    // get() is called once per injection; whether it returns a shared instance depends on the
    // provider's binding.
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(
      ProfileFragment instance, PreferenceHelper preferences) {
    instance.preferences = preferences;
  }
}
