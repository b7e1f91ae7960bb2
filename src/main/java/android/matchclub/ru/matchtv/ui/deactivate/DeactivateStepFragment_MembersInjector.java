/*
 * Dagger members injector for DeactivateStepFragment: when injectMembers runs, it writes one
 * PreferenceHelper from its provider into the fragment's preferences field. The static
 * injectPreferences sets the same field with an instance the caller already holds.
 */
package android.matchclub.ru.matchtv.ui.deactivate;

import android.matchclub.ru.matchtv.preferences.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeactivateStepFragment_MembersInjector implements MembersInjector<DeactivateStepFragment> {
  private final Provider<PreferenceHelper> preferencesProvider;

  public DeactivateStepFragment_MembersInjector(Provider<PreferenceHelper> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<DeactivateStepFragment> create(
      Provider<PreferenceHelper> preferencesProvider) {
    return new DeactivateStepFragment_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(DeactivateStepFragment instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(DeactivateStepFragment instance,
      PreferenceHelper preferences) {
    instance.preferences = preferences;
  }
}
