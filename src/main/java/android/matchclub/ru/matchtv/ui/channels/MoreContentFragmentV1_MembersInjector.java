/*
 * Fills the preferences field of MoreContentFragmentV1 for Dagger. The constructor or create
 * stores a Provider, and each injectMembers call asks it for a PreferenceHelper and assigns it
 * through injectPreferences. Because the field is written directly from this package, it cannot be
 * private.
 */
package android.matchclub.ru.matchtv.ui.channels;

import android.matchclub.ru.matchtv.preferences.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MoreContentFragmentV1_MembersInjector implements MembersInjector<MoreContentFragmentV1> {
  private final Provider<PreferenceHelper> preferencesProvider;

  public MoreContentFragmentV1_MembersInjector(Provider<PreferenceHelper> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<MoreContentFragmentV1> create(Provider<PreferenceHelper> preferencesProvider) {
    return new MoreContentFragmentV1_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(MoreContentFragmentV1 instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(MoreContentFragmentV1 instance, PreferenceHelper preferences) {
    instance.preferences = preferences;
  }
}
