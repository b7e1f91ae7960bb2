/*
 * Dagger members injector for MainFragmentTabs that fills the preferences field from a
 * PreferenceHelper provider.
 */
package android.matchclub.ru.matchtv.ui.main;

import android.matchclub.ru.matchtv.preferences.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainFragmentTabs_MembersInjector implements MembersInjector<MainFragmentTabs> {
  private final Provider<PreferenceHelper> preferencesProvider;

  public MainFragmentTabs_MembersInjector(Provider<PreferenceHelper> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<MainFragmentTabs> create(Provider<PreferenceHelper> preferencesProvider) {
    return new MainFragmentTabs_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(MainFragmentTabs instance) {
    // The provider is asked on every injection, so whether instances are shared depends on its
    // binding scope.
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(MainFragmentTabs instance, PreferenceHelper preferences) {
    // Writes the package-private field directly, so that field must not become private.
    instance.preferences = preferences;
  }
}
