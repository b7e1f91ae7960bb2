/*
 * Dagger members injector for ScheduleFragmentV5. Each injectMembers call takes one
 * PreferenceHelper from the provider and writes it straight into the fragment's preferences field.
 */
package android.matchclub.ru.matchtv.ui.schedule;

import android.matchclub.ru.matchtv.preferences.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger injector for ScheduleFragmentV5; sets only the preferences field.
 */
public final class ScheduleFragmentV5_MembersInjector implements MembersInjector<ScheduleFragmentV5> {
  private final Provider<PreferenceHelper> preferencesProvider;

  public ScheduleFragmentV5_MembersInjector(Provider<PreferenceHelper> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<ScheduleFragmentV5> create(
      Provider<PreferenceHelper> preferencesProvider) {
    return new ScheduleFragmentV5_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(ScheduleFragmentV5 instance) {
    // The provider is asked on every injection; whether it hands back the same instance depends on
    // its binding.
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Direct field write; the field must not be private.
   */
  public static void injectPreferences(ScheduleFragmentV5 instance, PreferenceHelper preferences) {
    instance.preferences = preferences;
  }
}
