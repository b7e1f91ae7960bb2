/*
 * Dagger member injector that fills OnAirSchedulePresenter's injected fields from five providers.
 * injectMembers first sets three fields through BasePresenter_MembersInjector and then the
 * presenter's own mContext and apiMain. Two Context providers are held because the base-class
 * injection and the presenter's own mContext are set by separate methods.
 */
package android.matchclub.ru.matchtv.ui.schedule;

import android.content.Context;
import android.matchclub.ru.matchtv.mvp.BasePresenter_MembersInjector;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.utils.rx.SchedulerProvider;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class OnAirSchedulePresenter_MembersInjector implements MembersInjector<OnAirSchedulePresenter> {
  private final Provider<Context> mContextProvider;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<Context> contextProvider2;

  private final Provider<ApiMainImpl> apiMainProvider2;

  public OnAirSchedulePresenter_MembersInjector(Provider<Context> mContextProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<Context> contextProvider2,
      Provider<ApiMainImpl> apiMainProvider2) {
    this.mContextProvider = mContextProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.schedulerProvider = schedulerProvider;
    this.contextProvider2 = contextProvider2;
    this.apiMainProvider2 = apiMainProvider2;
  }

  /**
   * Static factory equivalent to the constructor, taking the providers in the same order.
   */
  public static MembersInjector<OnAirSchedulePresenter> create(
      Provider<Context> mContextProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<Context> contextProvider2,
      Provider<ApiMainImpl> apiMainProvider2) {
    return new OnAirSchedulePresenter_MembersInjector(
        mContextProvider,
        compositeDisposableProvider,
        schedulerProvider,
        contextProvider2,
        apiMainProvider2);
  }

  @Override
  public void injectMembers(OnAirSchedulePresenter instance) {
    // Each provider's get is called once per injectMembers call, so the instance receives whatever
    // each provider returns at that moment.
    BasePresenter_MembersInjector.injectMContext(instance, mContextProvider.get());
    BasePresenter_MembersInjector.injectCompositeDisposable(instance, compositeDisposableProvider.get());
    BasePresenter_MembersInjector.injectSchedulerProvider(instance, schedulerProvider.get());
    // Assigns the presenter's own mContext field; this is separate from the base-class injection
    // above even though the method names match.
    injectMContext(instance, contextProvider2.get());
    injectApiMain(instance, apiMainProvider2.get());
  }

  public static void injectMContext(OnAirSchedulePresenter instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectApiMain(OnAirSchedulePresenter instance, ApiMainImpl apiMain) {
    instance.apiMain = apiMain;
  }
}
