/*
 * Dagger members injector for VideoPlayerPresenter. injectMembers takes one value from each of six
 * providers: first the three BasePresenter fields through BasePresenter_MembersInjector, then the
 * presenter's own context, main API and tracking API. The base class and the presenter each
 * receive a Context from a separate provider.
 */
package android.matchclub.ru.matchtv.ui.playerV1;

import android.content.Context;
import android.matchclub.ru.matchtv.mvp.BasePresenter_MembersInjector;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.rest.api.ApiTrackingImpl;
import android.matchclub.ru.matchtv.utils.rx.SchedulerProvider;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

/**
 * Stores providers instead of values, so each injectMembers call asks them again; whether that
 * gives new or shared objects depends on how each provider is scoped.
 */
public final class VideoPlayerPresenter_MembersInjector
    implements MembersInjector<VideoPlayerPresenter> {
  private final Provider<Context> mContextProvider;
  private final Provider<CompositeDisposable> compositeDisposableProvider;
  private final Provider<SchedulerProvider> schedulerProvider;
  private final Provider<Context> mContextProvider2;
  private final Provider<ApiMainImpl> apiMainProvider;
  private final Provider<ApiTrackingImpl> trackingProvider;

  public VideoPlayerPresenter_MembersInjector(
      Provider<Context> mContextProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<Context> mContextProvider2,
      Provider<ApiMainImpl> apiMainProvider,
      Provider<ApiTrackingImpl> trackingProvider) {
    this.mContextProvider = mContextProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.schedulerProvider = schedulerProvider;
    this.mContextProvider2 = mContextProvider2;
    this.apiMainProvider = apiMainProvider;
    this.trackingProvider = trackingProvider;
  }

  /**
   * Static factory that wraps the six providers in exactly the same way as the constructor.
   */
  public static MembersInjector<VideoPlayerPresenter> create(
      Provider<Context> mContextProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<Context> mContextProvider2,
      Provider<ApiMainImpl> apiMainProvider,
      Provider<ApiTrackingImpl> trackingProvider) {
    return new VideoPlayerPresenter_MembersInjector(
        mContextProvider,
        compositeDisposableProvider,
        schedulerProvider,
        mContextProvider2,
        apiMainProvider,
        trackingProvider);
  }

  @Override
  public void injectMembers(VideoPlayerPresenter instance) {
    // Base-class fields are set first, then the presenter's own, all before injectMembers returns.
    BasePresenter_MembersInjector.injectMContext(instance, mContextProvider.get());
    BasePresenter_MembersInjector.injectCompositeDisposable(
        instance, compositeDisposableProvider.get());
    BasePresenter_MembersInjector.injectSchedulerProvider(instance, schedulerProvider.get());
    injectMContext(instance, mContextProvider2.get());
    injectApiMain(instance, apiMainProvider.get());
    injectTracking(instance, trackingProvider.get());
  }

  /**
   * These setters write the protected fields directly, which works because the injector is in the
   * presenter's package.
   */
  public static void injectMContext(VideoPlayerPresenter instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectApiMain(VideoPlayerPresenter instance, ApiMainImpl apiMain) {
    instance.apiMain = apiMain;
  }

  public static void injectTracking(VideoPlayerPresenter instance, ApiTrackingImpl tracking) {
    instance.tracking = tracking;
  }
}
