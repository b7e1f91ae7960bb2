/*
 * Dagger members injector for VideoPlayerFragmentV1k. Construction only keeps the provider, and no
 * lookup happens until injectMembers runs. That call takes a PreferenceHelper from the provider
 * and assigns it straight to the instance's preferences field through injectPreferences.
 */
package android.matchclub.ru.matchtv.ui.playerV2.player;

import android.matchclub.ru.matchtv.preferences.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoPlayerFragmentV1k_MembersInjector implements MembersInjector<VideoPlayerFragmentV1k> {
  private final Provider<PreferenceHelper> preferencesProvider;

  public VideoPlayerFragmentV1k_MembersInjector(Provider<PreferenceHelper> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<VideoPlayerFragmentV1k> create(
      Provider<PreferenceHelper> preferencesProvider) {
    return new VideoPlayerFragmentV1k_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(VideoPlayerFragmentV1k instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(VideoPlayerFragmentV1k instance,
      PreferenceHelper preferences) {
    // A direct field write, so preferences must stay visible within this package and must not be
    // private.
    instance.preferences = preferences;
  }
}
