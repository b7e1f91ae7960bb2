/*
 * Dagger members injector for DeactivateActivity: it keeps a provider of PreferenceHelper. On
 * injectMembers it takes one instance from that provider and writes it into the activity's
 * package-visible preferences field.
 */
package android.matchclub.ru.matchtv.ui.deactivate;

import android.matchclub.ru.matchtv.preferences.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeactivateActivity_MembersInjector implements MembersInjector<DeactivateActivity> {
  private final Provider<PreferenceHelper> preferencesProvider;

  public DeactivateActivity_MembersInjector(Provider<PreferenceHelper> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<DeactivateActivity> create(
      Provider<PreferenceHelper> preferencesProvider) {
    return new DeactivateActivity_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(DeactivateActivity instance) {
    // Calls get() on each injection, so whether activities share one instance depends on the
    // provider's scope.
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(DeactivateActivity instance,
      PreferenceHelper preferences) {
    instance.preferences = preferences;
  }
}
