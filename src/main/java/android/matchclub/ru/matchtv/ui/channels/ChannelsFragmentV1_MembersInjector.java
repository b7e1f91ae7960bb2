/*
 * Dagger members injector for ChannelsFragmentV1 that sets its package-private preferences field
 * from a PreferenceHelper provider. injectMembers asks the provider for a value on each call, and
 * injectPreferences can also be called directly with an existing instance.
 */
package android.matchclub.ru.matchtv.ui.channels;

import android.matchclub.ru.matchtv.preferences.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ChannelsFragmentV1_MembersInjector implements MembersInjector<ChannelsFragmentV1> {
  private final Provider<PreferenceHelper> preferencesProvider;

  public ChannelsFragmentV1_MembersInjector(Provider<PreferenceHelper> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<ChannelsFragmentV1> create(
      Provider<PreferenceHelper> preferencesProvider) {
    return new ChannelsFragmentV1_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(ChannelsFragmentV1 instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(ChannelsFragmentV1 instance, PreferenceHelper preferences) {
    instance.preferences = preferences;
  }
}
