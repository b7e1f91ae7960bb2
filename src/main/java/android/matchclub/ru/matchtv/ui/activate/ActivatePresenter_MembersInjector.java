/*
 * Fills the injected fields of an ActivatePresenter from six providers. The providers are fixed
 * when the injector is built, through the constructor or the equivalent static create factory.
 * injectMembers asks each provider for a value on every call, so whether a presenter gets a new or
 * a shared object is up to the provider. The three BasePresenter fields are set first through
 * BasePresenter_MembersInjector, then apiMain, preferences and authInteractor through the static
 * methods at the end.
 */
package android.matchclub.ru.matchtv.ui.activate;

import android.content.Context;
import android.matchclub.ru.matchtv.interactor.AuthInteractor;
import android.matchclub.ru.matchtv.mvp.BasePresenter_MembersInjector;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.utils.rx.SchedulerProvider;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class ActivatePresenter_MembersInjector implements MembersInjector<ActivatePresenter> {
  /**
   * The first three providers feed BasePresenter's context, composite disposable and scheduler
   * provider; the last three feed fields declared in ActivatePresenter.
   */
  private final Provider<Context> mContextProvider;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<ApiMainImpl> apiMainProvider;

  private final Provider<PreferenceHelper> preferencesProvider;

  private final Provider<AuthInteractor> authInteractorProvider;

  public ActivatePresenter_MembersInjector(
      Provider<Context> mContextProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<ApiMainImpl> apiMainProvider,
      Provider<PreferenceHelper> preferencesProvider,
      Provider<AuthInteractor> authInteractorProvider) {
    this.mContextProvider = mContextProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.schedulerProvider = schedulerProvider;
    this.apiMainProvider = apiMainProvider;
    this.preferencesProvider = preferencesProvider;
    this.authInteractorProvider = authInteractorProvider;
  }

  public static MembersInjector<ActivatePresenter> create(
      Provider<Context> mContextProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<ApiMainImpl> apiMainProvider,
      Provider<PreferenceHelper> preferencesProvider,
      Provider<AuthInteractor> authInteractorProvider) {
    return new ActivatePresenter_MembersInjector(
        mContextProvider,
        compositeDisposableProvider,
        schedulerProvider,
        apiMainProvider,
        preferencesProvider,
        authInteractorProvider);
  }

  /**
   * Each provider is called once per injected instance, and all six fields are set before this
   * returns; nothing here reads a field back.
   */
  @Override
  public void injectMembers(ActivatePresenter instance) {
    BasePresenter_MembersInjector.injectMContext(instance, mContextProvider.get());
    BasePresenter_MembersInjector.injectCompositeDisposable(
        instance, compositeDisposableProvider.get());
    BasePresenter_MembersInjector.injectSchedulerProvider(instance, schedulerProvider.get());
    injectApiMain(instance, apiMainProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectAuthInteractor(instance, authInteractorProvider.get());
  }

  /**
   * Assigns the field directly, which compiles because ActivatePresenter is in the same package
   * and the field is not private; the same holds for the two methods below.
   */
  public static void injectApiMain(ActivatePresenter instance, ApiMainImpl apiMain) {
    instance.apiMain = apiMain;
  }

  public static void injectPreferences(ActivatePresenter instance, PreferenceHelper preferences) {
    instance.preferences = preferences;
  }

  public static void injectAuthInteractor(
      ActivatePresenter instance, AuthInteractor authInteractor) {
    instance.authInteractor = authInteractor;
  }
}
