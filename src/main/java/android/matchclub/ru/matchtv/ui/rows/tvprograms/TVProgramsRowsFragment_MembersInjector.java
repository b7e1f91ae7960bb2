/*
 * Sets the PreferenceHelper and AuthInteractor fields of a TVProgramsRowsFragment from two Dagger
 * providers captured at construction. injectMembers reads each provider once and writes
 * preferences before authInteractor.
 */
package android.matchclub.ru.matchtv.ui.rows.tvprograms;

import android.matchclub.ru.matchtv.interactor.AuthInteractor;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TVProgramsRowsFragment_MembersInjector
    implements MembersInjector<TVProgramsRowsFragment> {
  private final Provider<PreferenceHelper> preferencesProvider;

  private final Provider<AuthInteractor> authInteractorProvider;

  public TVProgramsRowsFragment_MembersInjector(
      Provider<PreferenceHelper> preferencesProvider,
      Provider<AuthInteractor> authInteractorProvider) {
    this.preferencesProvider = preferencesProvider;
    this.authInteractorProvider = authInteractorProvider;
  }

  public static MembersInjector<TVProgramsRowsFragment> create(
      Provider<PreferenceHelper> preferencesProvider,
      Provider<AuthInteractor> authInteractorProvider) {
    return new TVProgramsRowsFragment_MembersInjector(
        preferencesProvider, authInteractorProvider);
  }

  /**
   * Calls get() afresh on each call, so whether two fragments share an instance depends on the
   * provider's binding, not on this class.
   */
  @Override
  public void injectMembers(TVProgramsRowsFragment instance) {
    injectPreferences(instance, preferencesProvider.get());
    injectAuthInteractor(instance, authInteractorProvider.get());
  }

  /**
   * These direct field writes need preferences and authInteractor to be non-private and visible
   * from this package.
   */
  public static void injectPreferences(
      TVProgramsRowsFragment instance, PreferenceHelper preferences) {
    instance.preferences = preferences;
  }

  public static void injectAuthInteractor(
      TVProgramsRowsFragment instance, AuthInteractor authInteractor) {
    instance.authInteractor = authInteractor;
  }
}
