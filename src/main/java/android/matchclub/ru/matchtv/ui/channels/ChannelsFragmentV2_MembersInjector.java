/*
 * Fills the preferences field of a ChannelsFragmentV2 from a Provider of PreferenceHelper, acting
 * as Dagger's MembersInjector for that fragment; create builds the injector and injectMembers
 * applies it to one instance.
 */
package android.matchclub.ru.matchtv.ui.channels;

import android.matchclub.ru.matchtv.preferences.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChannelsFragmentV2_MembersInjector implements MembersInjector<ChannelsFragmentV2> {
  private final Provider<PreferenceHelper> preferencesProvider;

  public ChannelsFragmentV2_MembersInjector(Provider<PreferenceHelper> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<ChannelsFragmentV2> create(
      Provider<PreferenceHelper> preferencesProvider) {
    return new ChannelsFragmentV2_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(ChannelsFragmentV2 instance) {
    // The provider is queried on every call, so each injected fragment gets whatever the provider
    // returns at that moment.
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(ChannelsFragmentV2 instance, PreferenceHelper preferences) {
    instance.preferences = preferences;
  }
}
