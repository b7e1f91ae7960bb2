/*
 * Sets the preferences field of a PlaybackValvoroActivity from a Dagger Provider. create and the
 * constructor store the provider; injectMembers asks it for a value on each call and passes that
 * value to the static injectPreferences, which writes the field directly.
 */
package android.matchclub.ru.matchtv.ui.playerV1;

import android.matchclub.ru.matchtv.preferences.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlaybackValvoroActivity_MembersInjector implements MembersInjector<PlaybackValvoroActivity> {
  private final Provider<PreferenceHelper> preferencesProvider;

  public PlaybackValvoroActivity_MembersInjector(Provider<PreferenceHelper> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<PlaybackValvoroActivity> create(Provider<PreferenceHelper> preferencesProvider) {
    return new PlaybackValvoroActivity_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(PlaybackValvoroActivity instance) {
    // Each injection calls get again; whether this returns the same instance each time depends on
    // how the provider is scoped.
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(
      PlaybackValvoroActivity instance, PreferenceHelper preferences) {
    instance.preferences = preferences;
  }
}
