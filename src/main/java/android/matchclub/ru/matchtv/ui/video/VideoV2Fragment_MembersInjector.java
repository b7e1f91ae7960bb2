/*
 * Fills VideoV2Fragment's preferences field for Dagger. The injector holds a PreferenceHelper
 * provider, and each injectMembers call takes one value from it and passes it to
 * injectPreferences, which writes the package-visible field directly.
 */
package android.matchclub.ru.matchtv.ui.video;

import android.matchclub.ru.matchtv.preferences.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoV2Fragment_MembersInjector implements MembersInjector<VideoV2Fragment> {
  private final Provider<PreferenceHelper> preferencesProvider;

  public VideoV2Fragment_MembersInjector(Provider<PreferenceHelper> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Same result as the constructor; both only store the provider.
   */
  public static MembersInjector<VideoV2Fragment> create(
      Provider<PreferenceHelper> preferencesProvider) {
    return new VideoV2Fragment_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(VideoV2Fragment instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(VideoV2Fragment instance, PreferenceHelper preferences) {
    instance.preferences = preferences;
  }
}
