/*
 * Sets VideoV1Fragment's preferences field for Dagger. create wraps a PreferenceHelper provider,
 * and injectMembers takes one instance from it and writes it straight into the package-visible
 * field.
 */
package android.matchclub.ru.matchtv.ui.video;

import android.matchclub.ru.matchtv.preferences.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoV1Fragment_MembersInjector implements MembersInjector<VideoV1Fragment> {
  private final Provider<PreferenceHelper> preferencesProvider;

  public VideoV1Fragment_MembersInjector(Provider<PreferenceHelper> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<VideoV1Fragment> create(
      Provider<PreferenceHelper> preferencesProvider) {
    return new VideoV1Fragment_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(VideoV1Fragment instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Static, so the field can be set without holding an injector instance.
   */
  public static void injectPreferences(VideoV1Fragment instance,
      PreferenceHelper preferences) {
    instance.preferences = preferences;
  }
}
