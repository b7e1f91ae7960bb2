/*
 * Dagger member injector that fills a presenter's injected fields from five providers. The
 * providers arrive in one fixed order through the constructor or create, and injectMembers draws
 * one value from each, first for the BasePresenter fields through that class's own injector and
 * then for this class's two fields. The two static inject methods each assign a single field
 * directly, so a caller can set one field without touching the others.
 */
package android.matchclub.ru.matchtv.ui.playerV1;

import android.content.Context;
import android.matchclub.ru.matchtv.mvp.BasePresenter_MembersInjector;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.utils.rx.SchedulerProvider;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class VideoPlayerValvoroPresenter_MembersInjector implements MembersInjector<VideoPlayerValvoroPresenter> {
  private final Provider<Context> mContextProvider;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  /**
   * A second Context provider exists because this subclass declares its own mContext, separate
   * from the base class field set through BasePresenter_MembersInjector.
   */
  private final Provider<Context> mContextProvider2;

  private final Provider<ApiMainImpl> apiMainProvider;

  public VideoPlayerValvoroPresenter_MembersInjector(
      Provider<Context> mContextProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<Context> mContextProvider2,
      Provider<ApiMainImpl> apiMainProvider) {
    this.mContextProvider = mContextProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.schedulerProvider = schedulerProvider;
    this.mContextProvider2 = mContextProvider2;
    this.apiMainProvider = apiMainProvider;
  }

  public static MembersInjector<VideoPlayerValvoroPresenter> create(
      Provider<Context> mContextProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<Context> mContextProvider2,
      Provider<ApiMainImpl> apiMainProvider) {
    return new VideoPlayerValvoroPresenter_MembersInjector(
        mContextProvider,
        compositeDisposableProvider,
        schedulerProvider,
        mContextProvider2,
        apiMainProvider);
  }

  @Override
  public void injectMembers(VideoPlayerValvoroPresenter instance) {
    // Provider.get is called on every injection, so different presenter instances may receive
    // different objects depending on how each provider is scoped.
    BasePresenter_MembersInjector.injectMContext(instance, mContextProvider.get());
    BasePresenter_MembersInjector.injectCompositeDisposable(
        instance, compositeDisposableProvider.get());
    BasePresenter_MembersInjector.injectSchedulerProvider(
        instance, schedulerProvider.get());
    // The two Context fields are filled from separate providers, so they hold the same object only
    // if both providers yield it.
    injectMContext(instance, mContextProvider2.get());
    injectApiMain(instance, apiMainProvider.get());
  }

  public static void injectMContext(VideoPlayerValvoroPresenter instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectApiMain(VideoPlayerValvoroPresenter instance, ApiMainImpl apiMain) {
    instance.apiMain = apiMain;
  }
}
