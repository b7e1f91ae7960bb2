/*
 * Dagger members injector that fills a TranslationsPresenter in two stages. The first three
 * providers feed the base-presenter fields through BasePresenter_MembersInjector's static helpers:
 * context, CompositeDisposable and SchedulerProvider. The remaining three set fields through this
 * class's own helpers: a second context, the ApiMainImpl and the AuthInteractor. Every provider is
 * called once per injectMembers call, in the order the fields are listed.
 */
package android.matchclub.ru.matchtv.ui.translations;

import android.content.Context;
import android.matchclub.ru.matchtv.interactor.AuthInteractor;
import android.matchclub.ru.matchtv.mvp.BasePresenter_MembersInjector;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.utils.rx.SchedulerProvider;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class TranslationsPresenter_MembersInjector implements MembersInjector<TranslationsPresenter> {
  private final Provider<Context> mContextProvider;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  /**
   * A separate Context provider. Its value goes through this class's injectMContext, not the base
   * injector's.
   */
  private final Provider<Context> mContextProvider2;

  private final Provider<ApiMainImpl> apiMainProvider;

  private final Provider<AuthInteractor> authInteractorProvider;

  public TranslationsPresenter_MembersInjector(Provider<Context> mContextProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<Context> mContextProvider2,
      Provider<ApiMainImpl> apiMainProvider,
      Provider<AuthInteractor> authInteractorProvider) {
    this.mContextProvider = mContextProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.schedulerProvider = schedulerProvider;
    this.mContextProvider2 = mContextProvider2;
    this.apiMainProvider = apiMainProvider;
    this.authInteractorProvider = authInteractorProvider;
  }

  public static MembersInjector<TranslationsPresenter> create(
      Provider<Context> mContextProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<Context> mContextProvider2,
      Provider<ApiMainImpl> apiMainProvider,
      Provider<AuthInteractor> authInteractorProvider) {
    return new TranslationsPresenter_MembersInjector(mContextProvider, compositeDisposableProvider, schedulerProvider, mContextProvider2, apiMainProvider, authInteractorProvider);
  }

  @Override
  public void injectMembers(TranslationsPresenter instance) {
    // Base-presenter fields are set first, before any field this presenter adds.
    BasePresenter_MembersInjector.injectMContext(instance, mContextProvider.get());
    BasePresenter_MembersInjector.injectCompositeDisposable(instance, compositeDisposableProvider.get());
    BasePresenter_MembersInjector.injectSchedulerProvider(instance, schedulerProvider.get());
    // This call is this class's own injectMContext, which differs from
    // BasePresenter_MembersInjector.injectMContext above. It takes its value from
    // mContextProvider2.
    injectMContext(instance, mContextProvider2.get());
    injectApiMain(instance, apiMainProvider.get());
    injectAuthInteractor(instance, authInteractorProvider.get());
  }

  /**
   * Static, so a caller holding a Context can set this field without a provider.
   */
  public static void injectMContext(TranslationsPresenter instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectApiMain(TranslationsPresenter instance, ApiMainImpl apiMain) {
    instance.apiMain = apiMain;
  }

  public static void injectAuthInteractor(TranslationsPresenter instance,
      AuthInteractor authInteractor) {
    instance.authInteractor = authInteractor;
  }
}
