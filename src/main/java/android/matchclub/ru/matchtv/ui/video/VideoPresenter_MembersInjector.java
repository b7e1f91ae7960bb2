/*
 * Fills VideoPresenter's injected fields for Dagger. First it sets the base-class fields (context,
 * composite disposable and scheduler provider) through BasePresenter's injector, then the
 * presenter's own context and ApiMainImpl. Two separate Context providers are kept because
 * BasePresenter and VideoPresenter each declare a context field that is set independently.
 */
package android.matchclub.ru.matchtv.ui.video;

import android.content.Context;
import android.matchclub.ru.matchtv.mvp.BasePresenter_MembersInjector;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.utils.rx.SchedulerProvider;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class VideoPresenter_MembersInjector implements MembersInjector<VideoPresenter> {
  private final Provider<Context> mContextProvider;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  /**
   * Supplies VideoPresenter's own mContext field, which is the one the request callbacks read for
   * error strings.
   */
  private final Provider<Context> mContextProvider2;

  private final Provider<ApiMainImpl> apiMainProvider;

  public VideoPresenter_MembersInjector(Provider<Context> mContextProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<Context> mContextProvider2,
      Provider<ApiMainImpl> apiMainProvider) {
    this.mContextProvider = mContextProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.schedulerProvider = schedulerProvider;
    this.mContextProvider2 = mContextProvider2;
    this.apiMainProvider = apiMainProvider;
  }

  public static MembersInjector<VideoPresenter> create(Provider<Context> mContextProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<Context> mContextProvider2,
      Provider<ApiMainImpl> apiMainProvider) {
    return new VideoPresenter_MembersInjector(mContextProvider, compositeDisposableProvider, schedulerProvider, mContextProvider2, apiMainProvider);
  }

  @Override
  public void injectMembers(VideoPresenter instance) {
    // Base-class fields are set first, then the fields declared on VideoPresenter itself.
    BasePresenter_MembersInjector.injectMContext(instance, mContextProvider.get());
    BasePresenter_MembersInjector.injectCompositeDisposable(instance, compositeDisposableProvider.get());
    BasePresenter_MembersInjector.injectSchedulerProvider(instance, schedulerProvider.get());
    injectMContext(instance, mContextProvider2.get());
    injectApiMain(instance, apiMainProvider.get());
  }

  /**
   * Writes the subclass field directly, which is possible because the injector is in the same
   * package as the presenter.
   */
  public static void injectMContext(VideoPresenter instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectApiMain(VideoPresenter instance, ApiMainImpl apiMain) {
    instance.apiMain = apiMain;
  }
}
