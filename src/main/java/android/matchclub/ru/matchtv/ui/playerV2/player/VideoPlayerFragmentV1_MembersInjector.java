/*
 * Dagger members injector for VideoPlayerFragmentV1. The constructor and create only store the
 * provider. Each injectMembers call fetches a PreferenceHelper and writes it directly into the
 * fragment's preferences field through injectPreferences.
 */
package android.matchclub.ru.matchtv.ui.playerV2.player;

import android.matchclub.ru.matchtv.preferences.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoPlayerFragmentV1_MembersInjector implements MembersInjector<VideoPlayerFragmentV1> {
  private final Provider<PreferenceHelper> preferencesProvider;

  public VideoPlayerFragmentV1_MembersInjector(Provider<PreferenceHelper> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<VideoPlayerFragmentV1> create(
      Provider<PreferenceHelper> preferencesProvider) {
    return new VideoPlayerFragmentV1_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(VideoPlayerFragmentV1 instance) {
    // The provider is asked on every call, so whether instances are shared depends on the
    // provider's binding.
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(VideoPlayerFragmentV1 instance,
      PreferenceHelper preferences) {
    instance.preferences = preferences;
  }
}
