/*
 * Lets Dagger fill SplashActivity's preferences field. create wraps a PreferenceHelper provider.
 * injectMembers asks that provider for an instance on each call and writes it through
 * injectPreferences.
 */
package android.matchclub.ru.matchtv.ui.splash;

import android.matchclub.ru.matchtv.preferences.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<PreferenceHelper> preferencesProvider;

  public SplashActivity_MembersInjector(Provider<PreferenceHelper> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<PreferenceHelper> preferencesProvider) {
    return new SplashActivity_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(SplashActivity instance, PreferenceHelper preferences) {
    // This is a direct field write, so preferences must stay non-private and in this package.
    instance.preferences = preferences;
  }
}
