/*
 * Fills SubscribePresenter's injected fields from six Dagger providers. injectMembers first sets
 * the three BasePresenter fields (context, composite disposable and scheduler provider) through
 * BasePresenter_MembersInjector. It then sets the presenter's own context, API and auth
 * interactor, and calls each provider's get() once per injection.
 */
package android.matchclub.ru.matchtv.ui.profile;

import android.content.Context;
import android.matchclub.ru.matchtv.interactor.AuthInteractor;
import android.matchclub.ru.matchtv.mvp.BasePresenter_MembersInjector;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.utils.rx.SchedulerProvider;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class SubscribePresenter_MembersInjector implements MembersInjector<SubscribePresenter> {
  private final Provider<Context> mContextProvider;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  /**
   * Second Context source, used for the mContext field declared in SubscribePresenter itself,
   * separate from the base-class context that mContextProvider feeds.
   */
  private final Provider<Context> mContextProvider2;

  private final Provider<ApiMainImpl> apiMainProvider;

  private final Provider<AuthInteractor> authInteractorProvider;

  public SubscribePresenter_MembersInjector(
      Provider<Context> mContextProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<Context> mContextProvider2,
      Provider<ApiMainImpl> apiMainProvider,
      Provider<AuthInteractor> authInteractorProvider) {
    this.mContextProvider = mContextProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.schedulerProvider = schedulerProvider;
    this.mContextProvider2 = mContextProvider2;
    this.apiMainProvider = apiMainProvider;
    this.authInteractorProvider = authInteractorProvider;
  }

  /**
   * Static factory equal to calling the constructor. Arguments must keep the constructor's order:
   * both Context providers share a type, so the compiler would not catch a swap.
   */
  public static MembersInjector<SubscribePresenter> create(
      Provider<Context> mContextProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<Context> mContextProvider2,
      Provider<ApiMainImpl> apiMainProvider,
      Provider<AuthInteractor> authInteractorProvider) {
    return new SubscribePresenter_MembersInjector(
        mContextProvider,
        compositeDisposableProvider,
        schedulerProvider,
        mContextProvider2,
        apiMainProvider,
        authInteractorProvider);
  }

  @Override
  public void injectMembers(SubscribePresenter instance) {
    // The three base-class fields are written before the subclass fields.
    BasePresenter_MembersInjector.injectMContext(instance, mContextProvider.get());
    BasePresenter_MembersInjector.injectCompositeDisposable(
        instance, compositeDisposableProvider.get());
    BasePresenter_MembersInjector.injectSchedulerProvider(
        instance, schedulerProvider.get());
    injectMContext(instance, mContextProvider2.get());
    injectApiMain(instance, apiMainProvider.get());
    injectAuthInteractor(instance, authInteractorProvider.get());
  }

  /**
   * Writes the subclass's own mContext, which is the field SubscribePresenter passes to its
   * network check.
   */
  public static void injectMContext(SubscribePresenter instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectApiMain(SubscribePresenter instance, ApiMainImpl apiMain) {
    instance.apiMain = apiMain;
  }

  public static void injectAuthInteractor(SubscribePresenter instance, AuthInteractor authInteractor) {
    instance.authInteractor = authInteractor;
  }
}
