/*
 * Sets AuthInteractor.preference from a PreferenceHelper provider, writing the protected field
 * directly because both classes share a package.
 */
package android.matchclub.ru.matchtv.interactor;

import android.matchclub.ru.matchtv.preferences.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AuthInteractor_MembersInjector implements MembersInjector<AuthInteractor> {
  private final Provider<PreferenceHelper> preferenceProvider;

  public AuthInteractor_MembersInjector(Provider<PreferenceHelper> preferenceProvider) {
    this.preferenceProvider = preferenceProvider;
  }

  public static MembersInjector<AuthInteractor> create(
      Provider<PreferenceHelper> preferenceProvider) {
    return new AuthInteractor_MembersInjector(preferenceProvider);
  }

  @Override
  public void injectMembers(AuthInteractor instance) {
    // Asks the provider for a PreferenceHelper on each injection; the provider decides whether
    // that object is shared or new.
    injectPreference(instance, preferenceProvider.get());
  }

  public static void injectPreference(AuthInteractor instance, PreferenceHelper preference) {
    instance.preference = preference;
  }
}
