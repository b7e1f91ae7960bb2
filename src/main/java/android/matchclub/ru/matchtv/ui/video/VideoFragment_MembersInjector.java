/*
 * Dagger members injector for VideoFragment. injectMembers takes one PreferenceHelper from the
 * provider per call and passes it to the static setter, which writes the fragment's field
 * directly.
 */
package android.matchclub.ru.matchtv.ui.video;

import android.matchclub.ru.matchtv.preferences.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoFragment_MembersInjector implements MembersInjector<VideoFragment> {
  private final Provider<PreferenceHelper> preferencesProvider;

  public VideoFragment_MembersInjector(Provider<PreferenceHelper> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<VideoFragment> create(
      Provider<PreferenceHelper> preferencesProvider) {
    return new VideoFragment_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(VideoFragment instance) {
    // Runs from VideoFragment.onCreate through the app component, before super.onCreate.
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(VideoFragment instance, PreferenceHelper preferences) {
    // A plain field write, so preferences must stay non-private in this package.
    instance.preferences = preferences;
  }
}
