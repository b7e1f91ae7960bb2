/*
 * Dagger members injector that fills DialogExit's preferences field. create builds it around a
 * Provider, and injectMembers asks that provider for a PreferenceHelper on each call. It then
 * writes the value through the static injectPreferences.
 */
package android.matchclub.ru.matchtv.ui.profile.dialog;

import android.matchclub.ru.matchtv.preferences.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DialogExit_MembersInjector implements MembersInjector<DialogExit> {
  private final Provider<PreferenceHelper> preferencesProvider;

  public DialogExit_MembersInjector(Provider<PreferenceHelper> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<DialogExit> create(
      Provider<PreferenceHelper> preferencesProvider) {
    return new DialogExit_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(DialogExit instance) {
    // Calls provider.get() once per injection, so whether instances are shared depends on the
    // provider's binding scope.
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(DialogExit instance, PreferenceHelper preferences) {
    instance.preferences = preferences;
  }
}
