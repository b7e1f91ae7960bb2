/*
 * Dagger members injector for VideoPlayerFragment. create and the constructor keep the provider.
 * injectMembers obtains a PreferenceHelper from it on each call and passes it to
 * injectPreferences, which sets the fragment's preferences field directly.
 */
package android.matchclub.ru.matchtv.ui.playerV2.player;

import android.matchclub.ru.matchtv.preferences.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoPlayerFragment_MembersInjector implements MembersInjector<VideoPlayerFragment> {
  private final Provider<PreferenceHelper> preferencesProvider;

  public VideoPlayerFragment_MembersInjector(Provider<PreferenceHelper> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<VideoPlayerFragment> create(
      Provider<PreferenceHelper> preferencesProvider) {
    return new VideoPlayerFragment_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(VideoPlayerFragment instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Static, so the value can be injected without building an injector; null is stored as given.
   */
  public static void injectPreferences(VideoPlayerFragment instance,
      PreferenceHelper preferences) {
    instance.preferences = preferences;
  }
}
