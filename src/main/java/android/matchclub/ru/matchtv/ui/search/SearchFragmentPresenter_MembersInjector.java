/*
 * Dagger member injector for SearchFragmentPresenter: it holds five providers and, in
 * injectMembers, takes one value from each and stores it on the presenter. The first three go
 * through BasePresenter's injector into its context, composite disposable and scheduler provider
 * fields. The last two fill the presenter's own mContext and apiMain fields. Two context providers
 * exist because the presenter declares its own mContext field alongside the one set by
 * BasePresenter's injector.
 */
package android.matchclub.ru.matchtv.ui.search;

import android.content.Context;
import android.matchclub.ru.matchtv.mvp.BasePresenter_MembersInjector;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.utils.rx.SchedulerProvider;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class SearchFragmentPresenter_MembersInjector implements MembersInjector<SearchFragmentPresenter> {
  private final Provider<Context> mContextProvider;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<Context> presenterContextProvider;

  private final Provider<ApiMainImpl> apiMainProvider;

  public SearchFragmentPresenter_MembersInjector(Provider<Context> mContextProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<Context> presenterContextProvider,
      Provider<ApiMainImpl> apiMainProvider) {
    this.mContextProvider = mContextProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.schedulerProvider = schedulerProvider;
    this.presenterContextProvider = presenterContextProvider;
    this.apiMainProvider = apiMainProvider;
  }

  /**
   * Equivalent to the constructor; each provider is queried only when injectMembers runs, so every
   * injection takes a fresh get() from it.
   */
  public static MembersInjector<SearchFragmentPresenter> create(
      Provider<Context> mContextProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<Context> presenterContextProvider,
      Provider<ApiMainImpl> apiMainProvider) {
    return new SearchFragmentPresenter_MembersInjector(
        mContextProvider, compositeDisposableProvider, schedulerProvider, presenterContextProvider, apiMainProvider);
  }

  @Override
  public void injectMembers(SearchFragmentPresenter instance) {
    // The base class fields are set first, then the subclass fields; this order does not affect
    // the result, because the two sets of fields are separate.
    BasePresenter_MembersInjector.injectMContext(instance, mContextProvider.get());
    BasePresenter_MembersInjector.injectCompositeDisposable(
        instance, compositeDisposableProvider.get());
    BasePresenter_MembersInjector.injectSchedulerProvider(instance, schedulerProvider.get());
    injectMContext(instance, presenterContextProvider.get());
    injectApiMain(instance, apiMainProvider.get());
  }

  /**
   * Assigns the package-visible field directly, so this class has to stay in the presenter's
   * package.
   */
  public static void injectMContext(SearchFragmentPresenter instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectApiMain(SearchFragmentPresenter instance, ApiMainImpl apiMain) {
    instance.apiMain = apiMain;
  }
}
