/*
 * Dagger members injector for DialogProductExpire, holding one Provider of PreferenceHelper. Each
 * injectMembers call gets a value from that provider. It hands the value to the static
 * injectPreferences, which assigns it directly to the dialog's preferences field.
 */
package android.matchclub.ru.matchtv.ui.profile.dialog;

import android.matchclub.ru.matchtv.preferences.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DialogProductExpire_MembersInjector implements MembersInjector<DialogProductExpire> {
  private final Provider<PreferenceHelper> preferencesProvider;

  public DialogProductExpire_MembersInjector(Provider<PreferenceHelper> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<DialogProductExpire> create(
      Provider<PreferenceHelper> preferencesProvider) {
    return new DialogProductExpire_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(DialogProductExpire instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(DialogProductExpire instance, PreferenceHelper preferences) {
    // The field is set by plain assignment, so it has to be visible in this package.
    instance.preferences = preferences;
  }
}
