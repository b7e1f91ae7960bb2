/*
 * Injects the dependencies of a VariantProductsPresenter from Dagger providers. The three
 * BasePresenter fields are set through the base class's injector, then the presenter's own
 * context, API, tracking and auth interactor fields. Each injectMembers call asks every provider
 * for a value, so a provider's scoping decides whether instances are shared.
 */
package android.matchclub.ru.matchtv.ui.channels;

import android.content.Context;
import android.matchclub.ru.matchtv.interactor.AuthInteractor;
import android.matchclub.ru.matchtv.mvp.BasePresenter_MembersInjector;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.rest.api.ApiTrackingImpl;
import android.matchclub.ru.matchtv.utils.rx.SchedulerProvider;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class VariantProductsPresenter_MembersInjector
    implements MembersInjector<VariantProductsPresenter> {
  /**
   * Feeds the mContext field declared in BasePresenter.
   */
  private final Provider<Context> mContextProvider;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  /**
   * Feeds the separate mContext field declared in VariantProductsPresenter itself, so the two
   * Context fields get their values from different providers.
   */
  private final Provider<Context> mContextProvider2;

  private final Provider<ApiMainImpl> apiMainProvider;

  private final Provider<ApiTrackingImpl> trackingProvider;

  private final Provider<AuthInteractor> authInteractorProvider;

  /**
   * Providers are only stored here; their values are fetched in injectMembers.
   */
  public VariantProductsPresenter_MembersInjector(
      Provider<Context> mContextProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<Context> mContextProvider2,
      Provider<ApiMainImpl> apiMainProvider,
      Provider<ApiTrackingImpl> trackingProvider,
      Provider<AuthInteractor> authInteractorProvider) {
    this.mContextProvider = mContextProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.schedulerProvider = schedulerProvider;
    this.mContextProvider2 = mContextProvider2;
    this.apiMainProvider = apiMainProvider;
    this.trackingProvider = trackingProvider;
    this.authInteractorProvider = authInteractorProvider;
  }

  /**
   * Takes parameters in the same order as the constructor, so the two Context providers must be
   * passed in this order.
   */
  public static MembersInjector<VariantProductsPresenter> create(
      Provider<Context> mContextProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<Context> mContextProvider2,
      Provider<ApiMainImpl> apiMainProvider,
      Provider<ApiTrackingImpl> trackingProvider,
      Provider<AuthInteractor> authInteractorProvider) {
    return new VariantProductsPresenter_MembersInjector(mContextProvider, compositeDisposableProvider, schedulerProvider, mContextProvider2, apiMainProvider, trackingProvider, authInteractorProvider);
  }

  /**
   * Base-class fields are set before the presenter's own fields, and get() runs on every call, so
   * injecting twice reads every provider again.
   */
  @Override
  public void injectMembers(VariantProductsPresenter instance) {
    BasePresenter_MembersInjector.injectMContext(instance, mContextProvider.get());
    BasePresenter_MembersInjector.injectCompositeDisposable(instance, compositeDisposableProvider.get());
    BasePresenter_MembersInjector.injectSchedulerProvider(instance, schedulerProvider.get());
    injectMContext(instance, mContextProvider2.get());
    injectApiMain(instance, apiMainProvider.get());
    injectTracking(instance, trackingProvider.get());
    injectAuthInteractor(instance, authInteractorProvider.get());
  }

  /**
   * The static setters write protected or package-visible fields directly, which only works from
   * inside the presenter's package.
   */
  public static void injectMContext(VariantProductsPresenter instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectApiMain(VariantProductsPresenter instance, ApiMainImpl apiMain) {
    instance.apiMain = apiMain;
  }

  public static void injectTracking(VariantProductsPresenter instance, ApiTrackingImpl tracking) {
    instance.tracking = tracking;
  }

  public static void injectAuthInteractor(VariantProductsPresenter instance,
      AuthInteractor authInteractor) {
    instance.authInteractor = authInteractor;
  }
}
