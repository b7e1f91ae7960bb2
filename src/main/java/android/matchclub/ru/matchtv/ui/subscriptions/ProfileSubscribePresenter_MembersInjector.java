/*
 * Fills the presenter's injected fields from five providers. Three feed fields declared in
 * BasePresenter through that class's injector setters, and two feed fields declared on the
 * presenter. The constructor and create only store the providers. Nothing is fetched until
 * injectMembers runs, and each run calls get once on every provider.
 */
package android.matchclub.ru.matchtv.ui.subscriptions;

import android.content.Context;
import android.matchclub.ru.matchtv.mvp.BasePresenter_MembersInjector;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.utils.rx.SchedulerProvider;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class ProfileSubscribePresenter_MembersInjector implements MembersInjector<ProfileSubscribePresenter> {
  private final Provider<Context> mContextProvider;
  private final Provider<CompositeDisposable> compositeDisposableProvider;
  private final Provider<SchedulerProvider> schedulerProvider;
  /**
   * Feeds the presenter's own mContext, while mContextProvider feeds the field of the same name
   * set through BasePresenter_MembersInjector.
   */
  private final Provider<Context> contextProvider;
  private final Provider<ApiMainImpl> apiMainProvider;

  public ProfileSubscribePresenter_MembersInjector(
      Provider<Context> mContextProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<Context> contextProvider,
      Provider<ApiMainImpl> apiMainProvider) {
    this.mContextProvider = mContextProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.schedulerProvider = schedulerProvider;
    this.contextProvider = contextProvider;
    this.apiMainProvider = apiMainProvider;
  }

  /**
   * Same as calling the constructor with the same providers in the same order.
   */
  public static MembersInjector<ProfileSubscribePresenter> create(
      Provider<Context> mContextProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<Context> contextProvider,
      Provider<ApiMainImpl> apiMainProvider) {
    return new ProfileSubscribePresenter_MembersInjector(
        mContextProvider,
        compositeDisposableProvider,
        schedulerProvider,
        contextProvider,
        apiMainProvider);
  }

  @Override
  public void injectMembers(ProfileSubscribePresenter instance) {
    // Base-class fields are set first, then the two declared on the presenter; whether repeated
    // calls get the same objects depends on each provider's scope.
    BasePresenter_MembersInjector.injectMContext(instance, mContextProvider.get());
    BasePresenter_MembersInjector.injectCompositeDisposable(instance, compositeDisposableProvider.get());
    BasePresenter_MembersInjector.injectSchedulerProvider(instance, schedulerProvider.get());
    injectMContext(instance, contextProvider.get());
    injectApiMain(instance, apiMainProvider.get());
  }

  /**
   * These static setters write the protected fields directly, which works because this class is in
   * the presenter's package.
   */
  public static void injectMContext(ProfileSubscribePresenter instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectApiMain(ProfileSubscribePresenter instance, ApiMainImpl apiMain) {
    instance.apiMain = apiMain;
  }
}
