/*
 * Dagger members injector for DialogProductPresenter. It first fills the three fields the
 * presenter inherits from BasePresenter (context, composite disposable and scheduler provider)
 * through BasePresenter_MembersInjector. It then fills the presenter's own context, API and auth
 * fields through its static injectors. Each Provider is read once per injectMembers call. The
 * injectors write the fields directly, so those fields must be visible to this package.
 */
package android.matchclub.ru.matchtv.ui.profile.dialog;

import android.content.Context;
import android.matchclub.ru.matchtv.interactor.AuthInteractor;
import android.matchclub.ru.matchtv.mvp.BasePresenter_MembersInjector;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.utils.rx.SchedulerProvider;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class DialogProductPresenter_MembersInjector implements MembersInjector<DialogProductPresenter> {
  private final Provider<Context> mContextProvider;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  /**
   * A second Context provider is needed because DialogProductPresenter declares its own mContext,
   * which hides the one in BasePresenter; each field gets its own value.
   */
  private final Provider<Context> mContextProvider2;

  private final Provider<ApiMainImpl> apiMainProvider;

  private final Provider<AuthInteractor> authInteractorProvider;

  public DialogProductPresenter_MembersInjector(Provider<Context> mContextProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<Context> mContextProvider2,
      Provider<ApiMainImpl> apiMainProvider, Provider<AuthInteractor> authInteractorProvider) {
    this.mContextProvider = mContextProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.schedulerProvider = schedulerProvider;
    this.mContextProvider2 = mContextProvider2;
    this.apiMainProvider = apiMainProvider;
    this.authInteractorProvider = authInteractorProvider;
  }

  public static MembersInjector<DialogProductPresenter> create(Provider<Context> mContextProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<Context> mContextProvider2,
      Provider<ApiMainImpl> apiMainProvider, Provider<AuthInteractor> authInteractorProvider) {
    return new DialogProductPresenter_MembersInjector(mContextProvider, compositeDisposableProvider, schedulerProvider, mContextProvider2, apiMainProvider, authInteractorProvider);
  }

  @Override
  public void injectMembers(DialogProductPresenter instance) {
    // The base fields are set first, so the inherited scheduler and disposable are ready before
    // the subclass's fields are written.
    BasePresenter_MembersInjector.injectMContext(instance, mContextProvider.get());
    BasePresenter_MembersInjector.injectCompositeDisposable(instance, compositeDisposableProvider.get());
    BasePresenter_MembersInjector.injectSchedulerProvider(instance, schedulerProvider.get());
    // This writes the subclass's mContext, the field the cancel methods pass to the network check.
    injectMContext(instance, mContextProvider2.get());
    injectApiMain(instance, apiMainProvider.get());
    injectAuthInteractor(instance, authInteractorProvider.get());
  }

  /**
   * Static so other generated injectors can reuse it; it only assigns the field and does no null
   * check.
   */
  public static void injectMContext(DialogProductPresenter instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectApiMain(DialogProductPresenter instance, ApiMainImpl apiMain) {
    instance.apiMain = apiMain;
  }

  public static void injectAuthInteractor(DialogProductPresenter instance,
      AuthInteractor authInteractor) {
    instance.authInteractor = authInteractor;
  }
}
