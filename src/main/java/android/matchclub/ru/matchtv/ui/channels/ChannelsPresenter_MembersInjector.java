/*
 * Fills a ChannelsPresenter from five providers: three values go through
 * BasePresenter_MembersInjector, then the static methods here set the presenter's own mContext and
 * apiMain. Each provider's get is called once per injectMembers.
 */
package android.matchclub.ru.matchtv.ui.channels;

import android.content.Context;
import android.matchclub.ru.matchtv.mvp.BasePresenter_MembersInjector;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.utils.rx.SchedulerProvider;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class ChannelsPresenter_MembersInjector implements MembersInjector<ChannelsPresenter> {
  /**
   * Context for the field set by BasePresenter_MembersInjector.injectMContext; contextProvider
   * below feeds ChannelsPresenter's own mContext, so two separate Context lookups happen.
   */
  private final Provider<Context> baseContextProvider;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ApiMainImpl> apiMainProvider;

  public ChannelsPresenter_MembersInjector(
      Provider<Context> baseContextProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<Context> contextProvider,
      Provider<ApiMainImpl> apiMainProvider) {
    this.baseContextProvider = baseContextProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.schedulerProvider = schedulerProvider;
    this.contextProvider = contextProvider;
    this.apiMainProvider = apiMainProvider;
  }

  public static MembersInjector<ChannelsPresenter> create(
      Provider<Context> baseContextProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<Context> contextProvider,
      Provider<ApiMainImpl> apiMainProvider) {
    return new ChannelsPresenter_MembersInjector(
        baseContextProvider, compositeDisposableProvider, schedulerProvider, contextProvider, apiMainProvider);
  }

  @Override
  public void injectMembers(ChannelsPresenter instance) {
    // Base-class values are written before the presenter's own fields; all five are set before
    // injectMembers returns, and getOnAir needs mContext and apiMain from here.
    BasePresenter_MembersInjector.injectMContext(instance, baseContextProvider.get());
    BasePresenter_MembersInjector.injectCompositeDisposable(instance, compositeDisposableProvider.get());
    BasePresenter_MembersInjector.injectSchedulerProvider(instance, schedulerProvider.get());
    injectMContext(instance, contextProvider.get());
    injectApiMain(instance, apiMainProvider.get());
  }

  /**
   * Writes the mContext declared on ChannelsPresenter, which getOnAir passes to the network check.
   */
  public static void injectMContext(ChannelsPresenter instance, Context mContext) {
    instance.mContext = mContext;
  }

  /**
   * getOnAir calls getOnAIR on this field, so it has to be set before the first load.
   */
  public static void injectApiMain(ChannelsPresenter instance, ApiMainImpl apiMain) {
    instance.apiMain = apiMain;
  }
}
