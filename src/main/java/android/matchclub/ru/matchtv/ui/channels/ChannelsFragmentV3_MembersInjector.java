/*
 * Does the same job for ChannelsFragmentV3: injectMembers pulls a PreferenceHelper from the stored
 * Provider and writes it into the fragment's preferences field through the static
 * injectPreferences.
 */
package android.matchclub.ru.matchtv.ui.channels;

import android.matchclub.ru.matchtv.preferences.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChannelsFragmentV3_MembersInjector implements MembersInjector<ChannelsFragmentV3> {
  private final Provider<PreferenceHelper> preferencesProvider;

  public ChannelsFragmentV3_MembersInjector(Provider<PreferenceHelper> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<ChannelsFragmentV3> create(
      Provider<PreferenceHelper> preferencesProvider) {
    return new ChannelsFragmentV3_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(ChannelsFragmentV3 instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Static, so a caller that already holds a PreferenceHelper can set the field directly without
   * building a provider.
   */
  public static void injectPreferences(ChannelsFragmentV3 instance, PreferenceHelper preferences) {
    instance.preferences = preferences;
  }
}
