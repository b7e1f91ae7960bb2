/*
 * Fills the preferences field of MoreContentFragment for Dagger. The provider given to create or
 * the constructor is queried on every injectMembers call, and the result is written by
 * injectPreferences. That direct assignment requires the field to remain visible within this
 * package.
 */
package android.matchclub.ru.matchtv.ui.channels;

import android.matchclub.ru.matchtv.preferences.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MoreContentFragment_MembersInjector implements MembersInjector<MoreContentFragment> {
  private final Provider<PreferenceHelper> preferencesProvider;

  public MoreContentFragment_MembersInjector(Provider<PreferenceHelper> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<MoreContentFragment> create(
      Provider<PreferenceHelper> preferencesProvider) {
    return new MoreContentFragment_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(MoreContentFragment instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(MoreContentFragment instance, PreferenceHelper preferences) {
    instance.preferences = preferences;
  }
}
