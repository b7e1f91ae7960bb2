/*
 * Fills the dependency fields of a TVProgramsRowsFragmentPresenter from six Dagger providers. The
 * constructor or create captures the providers, and injectMembers pulls one value from each and
 * writes it. It sets the three BasePresenter fields through BasePresenter_MembersInjector first,
 * then the presenter's own context, API and auth fields through the static inject methods below.
 * Those static methods can also set a single field on their own.
 */
package android.matchclub.ru.matchtv.ui.rows.tvprograms;

import android.content.Context;
import android.matchclub.ru.matchtv.interactor.AuthInteractor;
import android.matchclub.ru.matchtv.mvp.BasePresenter_MembersInjector;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.utils.rx.SchedulerProvider;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class TVProgramsRowsFragmentPresenter_MembersInjector
    implements MembersInjector<TVProgramsRowsFragmentPresenter> {
  /**
   * Feeds the BasePresenter-level mContext; presenterContextProvider feeds the presenter's own
   * mContext write, so the two values may come from different bindings.
   */
  private final Provider<Context> mContextProvider;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<Context> presenterContextProvider;

  private final Provider<ApiMainImpl> apiMainProvider;

  private final Provider<AuthInteractor> authInteractorProvider;

  public TVProgramsRowsFragmentPresenter_MembersInjector(
      Provider<Context> mContextProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<Context> presenterContextProvider,
      Provider<ApiMainImpl> apiMainProvider,
      Provider<AuthInteractor> authInteractorProvider) {
    this.mContextProvider = mContextProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.schedulerProvider = schedulerProvider;
    this.presenterContextProvider = presenterContextProvider;
    this.apiMainProvider = apiMainProvider;
    this.authInteractorProvider = authInteractorProvider;
  }

  public static MembersInjector<TVProgramsRowsFragmentPresenter> create(
      Provider<Context> mContextProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<Context> presenterContextProvider,
      Provider<ApiMainImpl> apiMainProvider,
      Provider<AuthInteractor> authInteractorProvider) {
    return new TVProgramsRowsFragmentPresenter_MembersInjector(
        mContextProvider,
        compositeDisposableProvider,
        schedulerProvider,
        presenterContextProvider,
        apiMainProvider,
        authInteractorProvider);
  }

  /**
   * Each provider's get() is called once per call, in declaration order. Base-class fields are set
   * before subclass fields, so the presenter-level mContext assignment runs last and its value is
   * what instance.mContext holds as seen from this class.
   */
  @Override
  public void injectMembers(TVProgramsRowsFragmentPresenter instance) {
    BasePresenter_MembersInjector.injectMContext(instance, mContextProvider.get());
    BasePresenter_MembersInjector.injectCompositeDisposable(
        instance, compositeDisposableProvider.get());
    BasePresenter_MembersInjector.injectSchedulerProvider(instance, schedulerProvider.get());
    injectMContext(instance, presenterContextProvider.get());
    injectApiMain(instance, apiMainProvider.get());
    injectAuthInteractor(instance, authInteractorProvider.get());
  }

  /**
   * Assigns straight to the field, so mContext, apiMain and authInteractor must stay non-private
   * and visible from this package.
   */
  public static void injectMContext(TVProgramsRowsFragmentPresenter instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectApiMain(TVProgramsRowsFragmentPresenter instance, ApiMainImpl apiMain) {
    instance.apiMain = apiMain;
  }

  public static void injectAuthInteractor(
      TVProgramsRowsFragmentPresenter instance, AuthInteractor authInteractor) {
    instance.authInteractor = authInteractor;
  }
}
